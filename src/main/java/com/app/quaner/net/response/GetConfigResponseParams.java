/*
 * Holds the app configuration answer. Its info is the nested InfoBean: share data, a fixed price,
 * a leave distance, and the Android version, download link and open flag, plus a help URL.
 */
package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

public class GetConfigResponseParams extends ResponseParams<GetConfigResponseParams.InfoBean> {

    public static class InfoBean {
        private String shareData;
        private String fixedPrice;
        private String configLeaveDis;
        private String configAndroidVer;
        private String configAndroidDown;
        /**
         * The only primitive field, so it reads as 0 when never assigned, while every string field
         * reads as null.
         */
        private int configAndroidOpen;
        private String helpUrl;

        public String getShareData() {
            return shareData;
        }

        public String getFixedPrice() {
            return fixedPrice;
        }

        public String getConfigLeaveDis() {
            return configLeaveDis;
        }

        public String getConfigAndroidVer() {
            return configAndroidVer;
        }

        public String getConfigAndroidDown() {
            return configAndroidDown;
        }

        public int getConfigAndroidOpen() {
            return configAndroidOpen;
        }

        public String getHelpUrl() {
            return helpUrl;
        }
    }
}
