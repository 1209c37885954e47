/*
 * Names a friend group by its id and a message type, both as strings.
 */
package com.app.quaner.net.request;

public class SendGroupMsgInfoBean {
    private String friendGroupId;
    private String type;

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
