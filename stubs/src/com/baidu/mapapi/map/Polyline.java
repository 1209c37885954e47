/*
 * Stand-in for the Baidu map SDK (not served by any registry, a renderer): a line through points
 * of the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    final List<LatLng> points;
    final int color;

    Polyline(List<LatLng> points, int color) {
        this.points = points;
        this.color = color;
    }
}
