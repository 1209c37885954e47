/*
 * One wish as VowGardenResponseParams carries it; all values are strings, complete and times
 * included, filled only reflectively.
 */
package com.app.quaner.net.response;

/** A wish. */
public class VowGardenBean {
    private String id;
    private String content;
    private String place;
    private String address;
    private String times;
    /** "0" = not fulfilled. */
    private String complete;
    private String createDate;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getPlace() {
        return place;
    }

    public String getAddress() {
        return address;
    }

    public String getTimes() {
        return times;
    }

    /**
     * Raw text where "0" marks an unfulfilled wish; a missing field reads null, so check for null
     * before calling equals on it.
     */
    public String getComplete() {
        return complete;
    }

    public String getCreateDate() {
        return createDate;
    }
}
