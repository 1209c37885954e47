package com.app.quaner.net.request;

public class AssignJoinGroupInfoBean {
    private String assignJoinGroup;

    public void setAssignJoinGroup(String assignJoinGroup) {
        this.assignJoinGroup = assignJoinGroup;
    }
}
