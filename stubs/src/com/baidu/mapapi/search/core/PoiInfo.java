/*
 * Stand-in for the Baidu search SDK (Baidu's server, replaced over the POI data file): a place.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String uid;
    public String name;
    public String address;
    public String city;
    public LatLng location;

    public String getName() {
        return name;
    }
}
