/*
 * Request body with a type string and an int platform; platform is 0 if never set, type null.
 */
package com.app.quaner.net.request;

public class GetAdvertsBean {
    private String type;
    private int platform;

    public void setType(String type) {
        this.type = type;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
