package com.app.quaner.bean;

/** A like of a circle post. */
public class CommendsBean {
    private String comenNickName;
    private String comenCommendName;

    public String getComenNickName() {
        return comenNickName;
    }

    public String getComenCommendName() {
        return comenCommendName;
    }
}
