package com.app.quaner.bean;

/** What an SMS code is asked for; the server keeps one code per phone and purpose. */
public enum ValidCodeType {
    LOGIN("1"),
    GETBACKPWD("2"),
    REMOVEUSER("3"),
    WALLET("4");

    private final String type;

    ValidCodeType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
