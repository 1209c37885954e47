/*
 * Stand-in for the overlay helper that Baidu ships with its map samples (not in the SDK, not
 * served): a set of overlays, such as a route, added to a map and removed from it together.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager {

    private final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** What the set draws. */
    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            overlays.add(baiduMap.addOverlay(options));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }
}
