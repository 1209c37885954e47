package com.app.quaner.bean;

/** A member's role in a group: "1" the owner, "0" an ordinary member. */
public enum GroupRoleType {
    MAIN("1"),
    COMMON("0");

    private final String type;

    GroupRoleType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
