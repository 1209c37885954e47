/*
 * Answer type for the welfare goods list; each item bean extends BaseBean and keeps every value,
 * price and stock included, as a string.
 */
package com.app.quaner.net.response;

import com.app.quaner.bean.BaseBean;
import com.app.quaner.net.ResponseParams;

public class ListWelfareGoodsResponseParams extends ResponseParams<ListWelfareGoodsResponseParams.listWelfareGoodsBean> {
    public static class listWelfareGoodsBean extends BaseBean {
        private String id;
        private String cover;
        private String title;
        private String price;
        private String stock;

        public String getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Stock is text; parse it before testing for zero, and expect null when the answer omits
         * it.
         */
        public String getStock() {
            return stock;
        }
    }
}
