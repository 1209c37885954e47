/*
 * Holds a meet of one group on one date: the meet point, the user's starting point and four
 * note_dis values, all strings with getters only.
 */
package com.app.quaner.bean;

/** A meet of the user today, as SETUSERPOS answers it. */
public class MeetDetailBean {
    private String friendGroupId;
    private String meetDate;
    /**
     * Coordinates are text, so a caller must parse them, for example with Double.parseDouble,
     * before using them as numbers.
     */
    private String meetLat;
    private String meetLng;
    private String userBeginLat;
    private String userBeginLng;
    /**
     * Two pairs follow, for 2 and for 5, each with gt and lt; nothing here parses or checks them.
     */
    private String note_dis_2_gt;
    private String note_dis_2_lt;
    private String note_dis_5_gt;
    private String note_dis_5_lt;

    public String getFriendGroupId() {
        return friendGroupId;
    }

    public String getMeetDate() {
        return meetDate;
    }

    public String getMeetLat() {
        return meetLat;
    }

    public String getMeetLng() {
        return meetLng;
    }

    public String getUserBeginLat() {
        return userBeginLat;
    }

    public String getUserBeginLng() {
        return userBeginLng;
    }

    public String getNote_dis_2_gt() {
        return note_dis_2_gt;
    }

    public String getNote_dis_2_lt() {
        return note_dis_2_lt;
    }

    public String getNote_dis_5_gt() {
        return note_dis_5_gt;
    }

    public String getNote_dis_5_lt() {
        return note_dis_5_lt;
    }
}
