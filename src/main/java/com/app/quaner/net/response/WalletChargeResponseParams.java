package com.app.quaner.net.response;

import com.app.quaner.net.ResponseParams;

/** A charge order through a payment service; paid "1" once the service confirmed it. */
public class WalletChargeResponseParams extends ResponseParams<WalletChargeResponseParams.InfoBean> {
    public static class InfoBean {
        private String orderId;
        private String paid;

        public String getOrderId() {
            return orderId;
        }

        public String getPaid() {
            return paid;
        }
    }
}
