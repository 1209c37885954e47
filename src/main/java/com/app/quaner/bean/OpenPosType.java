package com.app.quaner.bean;

/** Position sharing of a user: "1" on, "0" off. */
public enum OpenPosType {
    OPEN("1"),
    CLOSE("0");

    private final String type;

    OpenPosType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
