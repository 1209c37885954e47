package com.app.quaner.net.response;

/** A group's join code. */
public class GroupCodeBean {
    private String code;

    public String getCode() {
        return code;
    }
}
