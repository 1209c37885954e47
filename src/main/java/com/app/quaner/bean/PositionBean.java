package com.app.quaner.bean;

/** A place picked on the map, handed back by the location screens: coordinates and address. */
public class PositionBean extends BaseBean {
    private String lat;
    private String lng;
    private String address;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
