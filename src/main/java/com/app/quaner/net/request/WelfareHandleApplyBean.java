/*
 * Answers one welfare application, named by logId, with an int flag rather than a string.
 */
package com.app.quaner.net.request;

public class WelfareHandleApplyBean {
    /** 1 agrees, 0 refuses. */
    private int flag;
    private String logId;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }
}
