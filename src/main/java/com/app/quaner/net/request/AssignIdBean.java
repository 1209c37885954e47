package com.app.quaner.net.request;

/** A wallet authorisation the user agrees to or refuses. */
public class AssignIdBean {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
