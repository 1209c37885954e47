package com.app.quaner.net.request;

/** A red packet for a group: total in yuan, count, type ("1" random, "0" even), wish, pay password. */
public class SendRedPackBean {
    private String friendGroupId;
    private String money;
    private String count;
    private String type;
    private String description;
    private String password;

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
