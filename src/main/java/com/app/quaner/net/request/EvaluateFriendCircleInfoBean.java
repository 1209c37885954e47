/*
 * Request body with a circle id and content; only circleId can be read back, through its getter,
 * while content is write-only.
 */
package com.app.quaner.net.request;

public class EvaluateFriendCircleInfoBean {
    private String circleId;
    private String content;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
