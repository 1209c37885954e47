package com.app.quaner.bean;

/** The automatic meet message SENDGROUPMSG sends to a group: "2" the user is in the near distance band of the meet point, "3" the user left the starting point, "5" the user is in the far distance band. */
public enum SendGrouMsgType {
    MSG2("2"),
    MSG3("3"),
    MSG5("5");

    private final String type;

    SendGrouMsgType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
