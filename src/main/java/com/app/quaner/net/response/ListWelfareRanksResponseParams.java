/*
 * Answer type for the welfare rankings: one item holds two lists of RanksBean, today and total,
 * each entry a name, a portrait and an amount.
 */
package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

import java.util.List;

public class ListWelfareRanksResponseParams extends ResponseParams<ListWelfareRanksResponseParams.ListWelfareRanksBean> {
    public static class ListWelfareRanksBean {
        private List<RanksBean> today;
        private List<RanksBean> total;

        public List<RanksBean> getToday() {
            return today;
        }

        /**
         * These setters are the only way code here can replace either list; each stores the given
         * reference as is.
         */
        public void setToday(List<RanksBean> today) {
            this.today = today;
        }

        public List<RanksBean> getTotal() {
            return total;
        }

        public void setTotal(List<RanksBean> total) {
            this.total = total;
        }
    }

    /**
     * One ranked entry shared by both lists; money is a string, so any numeric comparison needs
     * parsing first.
     */
    public static class RanksBean {
        private String nick_name;
        private String portrait_url;
        private String money;

        public String getNick_name() {
            return nick_name;
        }

        public String getPortrait_url() {
            return portrait_url;
        }

        public String getMoney() {
            return money;
        }
    }
}
