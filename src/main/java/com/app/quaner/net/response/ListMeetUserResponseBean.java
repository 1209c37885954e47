package com.app.quaner.net.response;

public class ListMeetUserResponseBean {
    private String userNick;
    private String portraitUrl;
    private String meetUserRole;

    public String getUserNick() {
        return userNick;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getMeetUserRole() {
        return meetUserRole;
    }
}
