/*
 * Stand-in for the Baidu map SDK (not served by any registry, a renderer): the picture of a
 * marker, by its drawable resource.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
