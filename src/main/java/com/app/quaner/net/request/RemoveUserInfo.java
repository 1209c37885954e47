/*
 * Carries a mobile number and a code, both set as plain strings.
 */
package com.app.quaner.net.request;

public class RemoveUserInfo {
    private String mobile;
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
