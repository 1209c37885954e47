package com.app.quaner.net.request;

/** Gold (圈宝) given to a contact (GIVEUSERGOLD): the contact's phone and how much. */
public class GiveUserGoldInfoBean {
    private String mobile;
    private String gold;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}
