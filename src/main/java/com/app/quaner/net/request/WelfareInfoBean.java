package com.app.quaner.net.request;

/** A request on a group's welfare; each action reads the fields it needs. */
public class WelfareInfoBean {
    private String friendGroupId;
    private String money;
    private String password;
    private String goodsId;

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
