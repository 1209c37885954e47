package com.app.quaner.bean;

/** The DOUPLOADPOS answer: "0" the user is in no meet that needs the position, so nothing is uploaded. */
public enum DoUploadPosStatusType {
    NOUPLOAD("0");

    private final String type;

    DoUploadPosStatusType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
