/*
 * Stand-in for the Baidu map SDK (not served by any registry, a renderer): the map's gesture
 * settings. The stand-in map takes no gestures, so there is nothing to switch.
 */
package com.baidu.mapapi.map;

public final class UiSettings {

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
