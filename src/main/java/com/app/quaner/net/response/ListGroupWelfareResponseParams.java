/*
 * Answer type for a group's welfare records; unlike the string values, status is a plain int, so
 * an omitted status reads 0, which the scale counts as pending.
 */
package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

public class ListGroupWelfareResponseParams extends ResponseParams<ListGroupWelfareResponseParams.ListGroupWelfareBean> {
    public static class ListGroupWelfareBean {
        private String createDate;
        private String mark;
        private String money;
        /** -2 and -1 refused, 0 and 1 pending, 2 done. */
        private int status;

        public String getCreateDate() {
            return createDate;
        }

        public String getMark() {
            return mark;
        }

        public String getMoney() {
            return money;
        }

        /**
         * Callers map the number with the scale above, e.g. -1 shows as refused and 2 as done.
         */
        public int getStatus() {
            return status;
        }
    }
}
