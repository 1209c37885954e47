/*
 * Carries a single bg string value, which can only be set.
 */
package com.app.quaner.net.request;

public class UpdateBgInfoBean {
    private String bg;

    public void setBg(String bg) {
        this.bg = bg;
    }
}
