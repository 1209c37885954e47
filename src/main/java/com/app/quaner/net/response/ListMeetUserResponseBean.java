/*
 * One person in a meet's user list, the payload type of ListMeetUserResponseParams; meetUserRole
 * stays a string, so role checks compare text.
 */
package com.app.quaner.net.response;

public class ListMeetUserResponseBean {
    private String userId;
    private String userNick;
    private String portraitUrl;
    private String meetUserRole;

    public String getUserId() {
        return userId;
    }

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
