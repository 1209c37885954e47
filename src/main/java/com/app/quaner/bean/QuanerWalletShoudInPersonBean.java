/*
 * Holds a person's nickname, user id, portrait URL and allMoney total, all strings, with getters
 * and no setters.
 */
package com.app.quaner.bean;

public class QuanerWalletShoudInPersonBean {
    private String nickName;
    private String userId;
    private String portraitUrl;
    private String allMoney;

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getAllMoney() {
        return allMoney;
    }

    public String getUserId() {
        return userId;
    }
}
