/*
 * Holds one share of a red pack: the receive id, the receiver's nickname and portrait, the amount
 * and the last update time, all strings.
 */
package com.app.quaner.bean;

/** One share of a red pack. */
public class RedPackDetailBean {
    private String receiveId;
    private String nickName;
    private String portraitUrl;
    /** In fen. */
    private String money;
    private String lastUpdateDate;

    public String getReceiveId() {
        return receiveId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    /**
     * The amount is a string in fen, so "150" shows as 1.50 yuan.
     */
    public String getMoney() {
        return money;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }
}
