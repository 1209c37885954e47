package com.app.quaner.bean;

/** One entry of a wallet statement. */
public class GroupWalletDetailBean {
    private String money;
    /** The entry's label. */
    private String yl1;
    private String createDate;

    public String getMoney() {
        return money;
    }

    public String getYl1() {
        return yl1;
    }

    public String getCreateDate() {
        return createDate;
    }
}
