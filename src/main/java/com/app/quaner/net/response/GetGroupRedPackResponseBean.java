/*
 * Holds one red packet record of a group: a nickname, a portrait, a creation date and an amount,
 * all strings.
 */
package com.app.quaner.net.response;

public class GetGroupRedPackResponseBean {
    private String nickName;
    /** In fen. */
    private String money;
    private String createDate;
    private String portraitUrl;

    public String getNickName() {
        return nickName;
    }

    /**
     * To show yuan, divide the parsed value by 100; for example, "150" becomes 1.50.
     */
    public String getMoney() {
        return money;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }
}
