/*
 * Stand-in for the Baidu map SDK (not served by any registry, a renderer): makes marker pictures.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
