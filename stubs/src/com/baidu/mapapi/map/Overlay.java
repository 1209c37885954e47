/*
 * Stand-in for the Baidu map SDK (not served by any registry, a renderer): something added to a
 * map, kept by it until removed.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
