/*
 * Holds six separate privacy flags as strings. Only setters exist, so a fresh instance starts with
 * all six null and only the fields a caller sets are non-null. With one setting per request, the
 * other five stay null.
 */
package com.app.quaner.net.request;

/**
 * One privacy setting of YinSiSetActivity, "1" or "0": joinGroup (SETJOINGROUP), disabledJoinGroup
 * (SETDISABLEDJOINGROUP), assignJoinGroup (ASSIGNJOINGROUP), assignAddFriend (ASSIGNADDFRIEND),
 * addFriendNotice (SETADDFRIENDNOTICE) or userDisabled (SETUSERDISABLED).
 */
public class YinSiSetInfoBean {
    /**
     * Each field keeps null until set, so a setting that was never set stays distinct from "0".
     */
    private String joinGroup;
    private String disabledJoinGroup;
    private String assignJoinGroup;
    private String assignAddFriend;
    private String addFriendNotice;
    private String userDisabled;

    public void setJoinGroup(String joinGroup) {
        this.joinGroup = joinGroup;
    }

    public void setDisabledJoinGroup(String disabledJoinGroup) {
        this.disabledJoinGroup = disabledJoinGroup;
    }

    public void setAssignJoinGroup(String assignJoinGroup) {
        this.assignJoinGroup = assignJoinGroup;
    }

    public void setAssignAddFriend(String assignAddFriend) {
        this.assignAddFriend = assignAddFriend;
    }

    public void setAddFriendNotice(String addFriendNotice) {
        this.addFriendNotice = addFriendNotice;
    }

    public void setUserDisabled(String userDisabled) {
        this.userDisabled = userDisabled;
    }
}
