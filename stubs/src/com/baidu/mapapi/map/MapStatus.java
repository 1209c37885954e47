/*
 * Stand-in for the Baidu map SDK (not served by any registry, a renderer): where the map looks,
 * its centre and zoom level.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    /** The point at the centre of the map; null in a status built without one ("keep the centre"). */
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {

        private float zoom = 12;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(null, zoom);
        }
    }
}
