package com.app.quaner.bean;

/** The user's role name: "1" VIP; any other value an ordinary user. */
public enum RoleType {
    VIP("1");

    private final String type;

    RoleType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
