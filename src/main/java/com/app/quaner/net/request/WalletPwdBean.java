package com.app.quaner.net.request;

/** The pay password: checked (VALIDWALLETPWD), paid with (BUYFIXED) or changed (SETUSERWALLETPWD). */
public class WalletPwdBean {
    private String password;
    private String oldPassword;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
