/*
 * Stand-in for the Baidu map SDK (not served by any registry, a renderer): places a view added to
 * a MapView at a point of the map, its bottom centre on the point, moved by the offset.
 */
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public final class MapViewLayoutParams extends ViewGroup.LayoutParams {

    /** How the position is given; here always as a point of the map. */
    public enum ELayoutMode {
        mapMode
    }

    final LatLng position;
    final int yOffset;

    private MapViewLayoutParams(Builder builder) {
        super(builder.width, builder.height);
        position = builder.position;
        yOffset = builder.yOffset;
    }

    public static final class Builder {

        private LatLng position;
        private int width = WRAP_CONTENT;
        private int height = WRAP_CONTENT;
        private int yOffset;

        public Builder position(LatLng position) {
            this.position = position;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder layoutMode(ELayoutMode mode) {
            return this;
        }

        public Builder yOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(this);
        }
    }
}
