/*
 * Stand-in for the Baidu map SDK (not served by any registry, a renderer): the map of a MapView.
 * It keeps the status (centre, zoom) and the overlays the app adds, and tells the app's listeners,
 * on the main thread, when the status changes (the listener set when the change was asked for) or
 * the view is first laid out. It draws nothing and takes no gestures: the map moves when code (the
 * app's or a test's) sets or animates its status.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    /** The reason the status change callbacks get for a change made by code. */
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    /** Starts where the SDK starts, over the centre of Beijing. */
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapLoadedCallback loadedCallback;
    private boolean loaded;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /** Moves at once; the callbacks come as for an animation that has ended. */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    private void changeStatus(MapStatusUpdate update) {
        final MapStatus changed = update.apply(status, view.getWidth(), view.getHeight());
        final OnMapStatusChangeListener listener = statusChangeListener;
        status = changed;
        view.requestLayout();
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onMapStatusChangeStart(changed);
                listener.onMapStatusChangeStart(changed, REASON_DEVELOPER_ANIMATION);
                listener.onMapStatusChange(changed);
                listener.onMapStatusChangeFinish(changed);
            }
        });
    }

    /** The status the map shows now. */
    public MapStatus getMapStatus() {
        return status;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** The stand-in draws no location layer, so there is nothing to switch. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** Called once, after the map view is first laid out with a size. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    void onLaidOut() {
        if (loaded || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        loaded = true;
        mainHandler.post(() -> {
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Converts points to pixels of the map view for the current status and size. */
    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
