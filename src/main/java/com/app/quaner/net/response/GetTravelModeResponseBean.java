package com.app.quaner.net.response;

/**
 * Holds a single travelMode string that can only be read through its getter.
 */
public class GetTravelModeResponseBean {
    private String travelMode;

    public String getTravelMode() {
        return travelMode;
    }
}
