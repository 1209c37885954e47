/*
 * Sets a meet point for a friend group: latitude, longitude and address strings that can be read
 * back, plus the group id, which can only be set.
 */
package com.app.quaner.net.request;

public class SetMeetLocationBean {
    private String lat;
    private String lng;
    private String address;
    private String friendGroupId;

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

    public void setFriendGroupId(String friendGroupId) {
        this.friendGroupId = friendGroupId;
    }
}
