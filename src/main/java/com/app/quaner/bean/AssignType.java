package com.app.quaner.bean;

/** A member's answer to a wallet authorisation: "1" authorised. */
public enum AssignType {
    HADSHOUQUAN("1");

    private final String type;

    AssignType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
