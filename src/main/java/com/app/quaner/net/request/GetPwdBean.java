/*
 * Request body with a password and a code, both set through setters only.
 */
package com.app.quaner.net.request;

public class GetPwdBean {
    private String password;
    private String code;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
