/*
 * Carries a single openPos string value, which can only be set.
 */
package com.app.quaner.net.request;

public class SettingOpenPosInfoBean {
    private String openPos;

    public void setOpenPos(String openPos) {
        this.openPos = openPos;
    }
}
