/*
 * Request body naming one red packet by redId, setter only.
 */
package com.app.quaner.net.request;

public class GrabRedPackInfoBean {
    private String redId;

    public void setRedId(String redId) {
        this.redId = redId;
    }
}
