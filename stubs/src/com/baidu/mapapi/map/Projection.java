/*
 * Stand-in for the Baidu map SDK (not served by any registry, a renderer): converts points to the
 * pixels of the map view for its status, with the Web Mercator projection (256 pixels of the
 * whole world at zoom 0, twice as many at each level).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    static final int TILE = 256;
    private static final double MAX_LATITUDE = 85.05112878;

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    /** Where the point shows in the map view, in pixels from its top left corner. */
    public Point toScreenLocation(LatLng point) {
        double scale = scale(status.zoom);
        double x = width / 2.0 + (worldX(point.longitude) - worldX(status.target.longitude)) * scale;
        double y = height / 2.0 + (worldY(point.latitude) - worldY(status.target.latitude)) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /** Pixels of the whole world's width at the zoom level. */
    static double scale(float zoom) {
        return TILE * Math.pow(2, zoom);
    }

    /** The longitude as a share of the world's width, 0 at 180° west. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** The latitude as a share of the world's height (Mercator), 0 at the top. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitudeOf(double worldX) {
        return worldX * 360 - 180;
    }

    static double latitudeOf(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}
