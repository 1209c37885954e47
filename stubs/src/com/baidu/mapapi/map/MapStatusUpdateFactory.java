/*
 * Stand-in for the Baidu map SDK (not served by any registry, a renderer): the changes of the map
 * status that the app asks for.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    /** Takes the status' zoom, and its centre when it has one. */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status.target, status.zoom, null, null);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(target, null, null, null);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(target, zoom, null, null);
    }

    /** Shows the bounds whole inside the map less the padding, in pixels. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop,
                                                  int paddingRight, int paddingBottom) {
        return new MapStatusUpdate(null, null, bounds, new int[]{paddingLeft, paddingTop, paddingRight, paddingBottom});
    }
}
