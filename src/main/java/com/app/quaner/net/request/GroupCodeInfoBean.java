package com.app.quaner.net.request;

/** GETGROUPCODE sends the group's friendGroupId; JOINGROUPBYCODE sends the code. */
public class GroupCodeInfoBean {
    private String friendGroupId;
    private String code;

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
