/*
 * Pairs a text content with a circle id and a target id; the two ids can be read back, while the
 * content can only be set.
 */
package com.app.quaner.net.request;

public class RevertEvaluateFriendCircleInfoBean {
    private String circleId;
    private String targetId;
    private String content;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
