package com.app.quaner.net.request;

/** One member's part in the meet: role "Joiner"/"Visitor" switched on or off. */
public class SetMeetUsersInfoBean {
    private String friendGroupId;
    private String userId;
    private String meetUserRole;
    private String open;

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMeetUserRole(String meetUserRole) {
        this.meetUserRole = meetUserRole;
    }

    public void setOpen(String open) {
        this.open = open;
    }
}
