package com.app.quaner.bean;

/** Who joins a meet when the map opens: "1" every member, the owner included, "0" every member but the owner. */
public enum SetMeetJoinerType {
    INCLUDEOWNER("1"),
    EXCEPTOWNER("0");

    private final String type;

    SetMeetJoinerType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
