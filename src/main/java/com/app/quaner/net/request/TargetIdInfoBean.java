/*
 * Wraps a single target id string that can be set but not read back.
 */
package com.app.quaner.net.request;

public class TargetIdInfoBean {
    private String targetId;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
