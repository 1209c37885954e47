/*
 * Request body adding members to a friend group: the group id plus a list of UploadAddressListBean
 * entries, both set through setters only.
 */
package com.app.quaner.net.request;

import java.util.List;

public class AddFriendGroupMemberBean {
    private String friendGroupId;
    private List<UploadAddressListBean> users;

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

    public void setUsers(List<UploadAddressListBean> users) {
        this.users = users;
    }
}
