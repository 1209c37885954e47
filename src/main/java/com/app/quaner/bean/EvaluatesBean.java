package com.app.quaner.bean;

/** A comment of a circle post, or a reply to one. */
public class EvaluatesBean {
    private String evalType;
    private String evalUserId;
    private String evalNickName;
    private String revertNickName;
    /** Base64 of the text. */
    private String evalContent;

    public String getEvalType() {
        return evalType;
    }

    public String getEvalUserId() {
        return evalUserId;
    }

    public String getEvalNickName() {
        return evalNickName;
    }

    public String getRevertNickName() {
        return revertNickName;
    }

    public String getEvalContent() {
        return evalContent;
    }
}
