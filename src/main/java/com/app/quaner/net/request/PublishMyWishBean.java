/*
 * Holds a wish to publish: its text, a place and an address, and a position as latitude and
 * longitude strings, all filled through setters.
 */
package com.app.quaner.net.request;

public class PublishMyWishBean {
    private String address;
    private String place;
    private String content;
    private String lat;
    private String lng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Latitude and longitude can be set but not read back, unlike the other three fields, and are
     * kept as the strings given.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
