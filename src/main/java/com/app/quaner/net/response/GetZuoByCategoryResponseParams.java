package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

/** The zuojia of a category in the shop. */
public class GetZuoByCategoryResponseParams extends ResponseParams<GetZuoByCategoryResponseParams.InfoBean> {
    public static class InfoBean {
        private String id;
        private String name;
        private String pic;
        /** In yuan, paid with the wallet. */
        private String price;
        /** The price in gold (圈宝). */
        private String gold;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getPrice() {
            return price;
        }

        public String getGold() {
            return gold;
        }
    }
}
