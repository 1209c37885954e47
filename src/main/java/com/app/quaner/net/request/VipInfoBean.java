package com.app.quaner.net.request;

/** A VIP purchase (ZFVIP) or gift (HANDSELVIP): a plan by id, or a number of months. */
public class VipInfoBean {
    private String id;
    private String months;
    /** The contact a gift goes to. */
    private String mobile;

    public void setId(String id) {
        this.id = id;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
