/*
 * One entry of the assign-status list, the payload of ListUserAssignStatusResponseParams; all its
 * values are strings that only reflection fills.
 */
package com.app.quaner.net.response;

public class ListUserAssignStatusResponseBean {
    private String nickName;
    private String id;
    private String name;
    /**
     * currentPer and lockMoney arrive as text; parse them before comparing or summing.
     */
    private String currentPer;
    private String lockMoney;
    private String description;

    public String getNickName() {
        return nickName;
    }

    public String getName() {
        return name;
    }

    public String getCurrentPer() {
        return currentPer;
    }

    public String getLockMoney() {
        return lockMoney;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }
}
