/*
 * Request body holding one friendGroupId, settable but not readable back.
 */
package com.app.quaner.net.request;

public class FriendGroupIdInfoBean {
    private String friendGroupId;

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }
}
