/*
 * Stand-in for the Baidu map SDK (not served by any registry, a renderer): a change of the map
 * status, applied by BaiduMap to its current status and size.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private static final float MIN_ZOOM = 4;
    private static final float MAX_ZOOM = 21;

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int[] padding;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds, int[] padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The status after this change, for a map of the given size in pixels. */
    MapStatus apply(MapStatus current, int width, int height) {
        if (bounds != null) {
            return fit(current, width, height);
        }
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoom != null ? clamp(zoom) : current.zoom;
        return new MapStatus(newTarget, newZoom);
    }

    /** Centres the bounds in the padded area at the largest zoom that shows them whole. */
    private MapStatus fit(MapStatus current, int width, int height) {
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        int areaWidth = width - padding[0] - padding[2];
        int areaHeight = height - padding[1] - padding[3];
        float newZoom = current.zoom;
        if (areaWidth > 0 && areaHeight > 0) {
            double fitX = east > west ? Math.log(areaWidth / ((east - west) * Projection.TILE)) / Math.log(2) : MAX_ZOOM;
            double fitY = south > north ? Math.log(areaHeight / ((south - north) * Projection.TILE)) / Math.log(2) : MAX_ZOOM;
            newZoom = clamp((float) Math.min(fitX, fitY));
        }
        double scale = Projection.scale(newZoom);
        // The bounds' centre goes to the centre of the padded area, so the map centre moves by
        // half the padding difference.
        double centreX = (west + east) / 2 - (padding[0] - padding[2]) / 2.0 / scale;
        double centreY = (north + south) / 2 - (padding[1] - padding[3]) / 2.0 / scale;
        return new MapStatus(new LatLng(Projection.latitudeOf(centreY), Projection.longitudeOf(centreX)), newZoom);
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
