/*
 * Stand-in for the Baidu search SDK (Baidu's server, replaced by a lookup in the POI data file
 * stubs/data/poi.json): names a point by the nearest known place. Answers on the main thread to
 * the listener set when the request was made.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * The address is the nearest place's; the list holds the places within a kilometre, at least
     * the nearest. Without a point the answer is RESULT_NOT_FOUND.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result;
        if (option.location == null) {
            result = new ReverseGeoCodeResult(null, null);
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<PoiInfo> around = PoiData.around(option.location);
            result = new ReverseGeoCodeResult(around.get(0).address, around);
        }
        final OnGetGeoCoderResultListener target = listener;
        mainHandler.post(() -> {
            if (!destroyed && target != null) {
                target.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Pending answers are dropped. */
    public void destroy() {
        destroyed = true;
    }
}
