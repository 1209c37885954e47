/*
 * getType returns each constant's fixed string code, which the constructor sets once.
 */
package com.app.quaner.bean;

/** Gender: "1" male, "2" female. */
public enum GenderType {
    MALE("1"),
    FEMALE("2");

    private final String type;

    GenderType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
