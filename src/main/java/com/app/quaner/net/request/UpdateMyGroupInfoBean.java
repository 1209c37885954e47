/*
 * Carries a new name for the friend group named by friendGroupId.
 */
package com.app.quaner.net.request;

public class UpdateMyGroupInfoBean {
    private String name;
    private String friendGroupId;

    public void setName(String name) {
        this.name = name;
    }

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }
}
