/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): a place.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

/**
 * Place body in which a null address is stored as empty, and whose preview puts a fixed tag before
 * the address.
 */
public class EMLocationMessageBody extends EMMessageBody {

    private final String address;
    private final double latitude;
    private final double longitude;

    public EMLocationMessageBody(String address, double latitude, double longitude) {
        this.address = address == null ? "" : address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    JsonObject toJson() {
        return ChatLink.request("address", address, "latitude", latitude, "longitude", longitude);
    }

    @Override
    public String toString() {
        return "[位置] " + address;
    }
}
