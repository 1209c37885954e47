/*
 * Stand-in for the Baidu location SDK (a device service, not rebuilt): one fix. A failed fix has
 * the type TypeCriteriaException and no position (4.9E-324 for both, as the SDK gives).
 */
package com.baidu.location;

public class BDLocation {

    /** A fix found through the network, the kind the stand-in gives. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix: nothing to locate by. */
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    BDLocation(int locType, double latitude, double longitude, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The street address when the option asked for it, else null. */
    public String getAddrStr() {
        return addrStr;
    }

    /** The accuracy in metres; a network fix is good to some tens of metres. */
    public float getRadius() {
        return locType == TypeNetWorkLocation ? 30f : 0f;
    }
}
