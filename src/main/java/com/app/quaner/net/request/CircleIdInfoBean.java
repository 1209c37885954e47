/*
 * Request body naming one circle by id, set through its only setter.
 */
package com.app.quaner.net.request;

public class CircleIdInfoBean {
    private String circleId;

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }
}
