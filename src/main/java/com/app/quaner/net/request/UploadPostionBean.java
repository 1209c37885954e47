/*
 * Carries a latitude and longitude pair as strings that can be set but not read back.
 */
package com.app.quaner.net.request;

public class UploadPostionBean {
    private String lat;
    private String lng;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
