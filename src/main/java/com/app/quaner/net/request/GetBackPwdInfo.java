/*
 * Request body bundling a mobile number, a code and a new password; each field has its own setter
 * and none a getter, so unset fields stay null.
 */
package com.app.quaner.net.request;

public class GetBackPwdInfo {
    private String mobile;
    private String code;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
