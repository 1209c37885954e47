/*
 * Stand-in for the Baidu search SDK (Baidu's server, replaced over the POI data file): receives
 * the answers of a GeoCoder on the main thread.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
