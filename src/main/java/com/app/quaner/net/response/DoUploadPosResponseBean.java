/*
 * Holds the status string returned after a position upload.
 */
package com.app.quaner.net.response;

public class DoUploadPosResponseBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
