/*
 * Stand-in for the Baidu map SDK (not served by any registry, a renderer): an icon at a point of
 * the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    final LatLng position;
    final BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }
}
