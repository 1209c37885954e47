/*
 * Request body identifying a user by hxId, with a setter only.
 */
package com.app.quaner.net.request;

public class GetUserInfoBean {
    private String hxId;

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }
}
