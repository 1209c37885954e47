package com.app.quaner.net.request;

/** Marks a member of the meet as late ("1") or not ("0"). */
public class SetMeetLateInfoBean {
    private String friendGroupId;
    private String userId;
    private String late;

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLate(String late) {
        this.late = late;
    }
}
