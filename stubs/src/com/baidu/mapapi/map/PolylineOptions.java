/*
 * Stand-in for the Baidu map SDK (not served by any registry, a renderer): describes a line
 * through points, such as a member's track.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    private List<LatLng> points = new ArrayList<>();
    private int color;

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    @Override
    Overlay build() {
        return new Polyline(points, color);
    }
}
