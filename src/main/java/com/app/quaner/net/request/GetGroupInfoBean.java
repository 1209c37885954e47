/*
 * Request body that can name a group by hxGroupId, by friendGroupId or by both; any id left unset
 * stays null.
 */
package com.app.quaner.net.request;

public class GetGroupInfoBean {
    private String hxGroupId;
    private String friendGroupId;

    public void setHxGroupId(String hxGroupId) {
        this.hxGroupId = hxGroupId;
    }

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }
}
