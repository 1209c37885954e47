package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

/** The user's wallet; an empty info means none is open. */
public class PrivateWalletResponseParams extends ResponseParams<PrivateWalletResponseParams.InfoBean> {
    public static class InfoBean {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
