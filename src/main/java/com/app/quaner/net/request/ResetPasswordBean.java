/*
 * Carries an old and a new password as strings for a password change.
 */
package com.app.quaner.net.request;

public class ResetPasswordBean {
    private String oldpass;
    private String newpass;

    public void setOldpass(String oldpass) {
        this.oldpass = oldpass;
    }

    public void setNewpass(String newpass) {
        this.newpass = newpass;
    }
}
