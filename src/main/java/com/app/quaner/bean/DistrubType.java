package com.app.quaner.bean;

/** Do-not-disturb of a group, kept on the device: "1" on, "0" off. */
public enum DistrubType {
    OPEN("1"),
    CLOSE("0");

    private final String type;

    DistrubType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
