/*
 * Holds a meet member with an arrival time: user id, nickname, portrait and arriveTime, all
 * read-only strings.
 */
package com.app.quaner.net.response;

public class GetMeetInUserResponseBean {
    private String userId;
    private String userNick;
    private String portraitUrl;
    private String arriveTime;

    public String getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getArriveTime() {
        return arriveTime;
    }
}
