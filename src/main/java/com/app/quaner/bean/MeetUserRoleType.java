package com.app.quaner.bean;

/** A member's role in a group's meet: "Joiner" goes to the meet point, "Visitor" only watches the map, "Nothing" takes no part (MeetLocationActivity compares with "Joiner"). */
public enum MeetUserRoleType {
    JOINER("Joiner"),
    VISITOR("Visitor"),
    NOTHING("Nothing");

    private final String type;

    MeetUserRoleType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
