package com.app.quaner.net.response;

/** A member of the meet and whether they are marked late ("1"). */
public class GetMeetLateResponseBean {
    private String userId;
    private String userNick;
    private String late;

    public String getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getLate() {
        return late;
    }
}
