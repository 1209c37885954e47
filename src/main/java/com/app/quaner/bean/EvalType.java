package com.app.quaner.bean;

/** A circle comment: "0" a comment on the post, "1" a reply to a comment. */
public enum EvalType {
    EVALUATE("0"),
    REVERT("1");

    private final String type;

    EvalType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
