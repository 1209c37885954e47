/*
 * Holds a member's nickname, user id, portrait URL and assigned value, all strings; it has getters
 * only, with no setters.
 */
package com.app.quaner.bean;

public class AssignStatusUserBean {
    private String nickName;
    private String userId;
    private String portraitUrl;
    private String assigned;

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getAssigned() {
        return assigned;
    }

    public String getUserId() {
        return userId;
    }
}
