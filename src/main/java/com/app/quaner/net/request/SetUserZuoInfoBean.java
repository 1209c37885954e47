/*
 * Pairs an id with a friend group id; both fields are strings that can only be set.
 */
package com.app.quaner.net.request;

public class SetUserZuoInfoBean {
    private String id;
    private String friendGroupId;

    public void setId(String id) {
        this.id = id;
    }

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }
}
