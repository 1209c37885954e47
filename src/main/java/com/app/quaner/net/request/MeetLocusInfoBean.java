package com.app.quaner.net.request;

/** Asks for the tracks of a group's joiners on a day (yyyy-MM-dd; today when empty). */
public class MeetLocusInfoBean {
    private String friendGroupId;
    private String date;

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
