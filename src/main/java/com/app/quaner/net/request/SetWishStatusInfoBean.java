/*
 * Marks the wish with the given id as fulfilled or not through its complete flag.
 */
package com.app.quaner.net.request;

public class SetWishStatusInfoBean {
    private String id;
    /** "0" = not fulfilled, "1" = fulfilled. */
    private String complete;

    public void setId(String id) {
        this.id = id;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }
}
