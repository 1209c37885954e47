/*
 * One gold record, the payload of ListUserGoldResponseParams, with every value kept as a string.
 */
package com.app.quaner.net.response;

public class ListUserGoldBean {
    private String gold;
    private String mark;
    private String createDate;

    public String getGold() {
        return gold;
    }

    public String getMark() {
        return mark;
    }

    public String getCreateDate() {
        return createDate;
    }
}
