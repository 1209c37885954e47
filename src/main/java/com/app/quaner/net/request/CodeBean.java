/*
 * Request body of three independent strings, code, password and inCode, each with a setter and no
 * getter; unset ones stay null.
 */
package com.app.quaner.net.request;

public class CodeBean {
    private String code;
    private String password;
    private String inCode;

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setInCode(String inCode) {
        this.inCode = inCode;
    }
}
