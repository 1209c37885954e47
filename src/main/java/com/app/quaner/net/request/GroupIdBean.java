/*
 * Request body holding one friendGroupId, the same shape as FriendGroupIdInfoBean.
 */
package com.app.quaner.net.request;

public class GroupIdBean {
    private String friendGroupId;

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }
}
