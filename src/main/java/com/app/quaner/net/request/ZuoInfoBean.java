package com.app.quaner.net.request;

/** A zuojia bought (ZFZUO) with the wallet or with gold, or given (HANDSELZUO) to a contact. */
public class ZuoInfoBean {
    public static final String PAY_WALLET = "1";
    public static final String PAY_GOLD = "2";

    private String id;
    private String payType;
    private String mobile;

    public void setId(String id) {
        this.id = id;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
