/*
 * Request body naming the friend to delete by mobile number, setter only.
 */
package com.app.quaner.net.request;

public class DeleteFriendInfoBean {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
