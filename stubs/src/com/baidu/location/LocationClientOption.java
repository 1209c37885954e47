/*
 * Stand-in for the Baidu location SDK (a device service, not rebuilt): how to locate. Only the
 * coordinate type, the scan interval and whether to give the address change what the stand-in
 * reports; the other settings are taken and have nothing to steer.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
    }

    /** "gcj02" (the default) or "bd09ll". */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 there is a single fix, as in the SDK. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
