/*
 * One visitor of a meet, payload of MeetVisitUserResponseParams, with nickname and portrait as
 * strings.
 */
package com.app.quaner.net.response;

public class MeetVisitUserResponseBean {
    private String userNick;
    private String portraitUrl;

    public String getUserNick() {
        return userNick;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }
}
