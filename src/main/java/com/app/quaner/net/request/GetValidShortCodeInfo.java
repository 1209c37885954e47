/*
 * Request body pairing a mobile number with a type string; both fields only have setters.
 */
package com.app.quaner.net.request;

public class GetValidShortCodeInfo {
    private String mobile;
    private String type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(String type) {
        this.type = type;
    }
}
