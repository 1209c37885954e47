package com.app.quaner.net.response;

public class GetJoinGroupResponseBean {
    private String joinGroup;
    /** "1": a notice when someone adds the user to a group (the default), "0": none. */
    private String assignJoinGroup;

    public String getJoinGroup() {
        return joinGroup;
    }

    public String getAssignJoinGroup() {
        return assignJoinGroup;
    }
}
