/*
 * Stand-in for the Baidu search SDK (Baidu's server, replaced by a search over the POI data file
 * stubs/data/poi.json): finds places by keyword in a city, a page at a time, and answers on the
 * main thread to the listener set when the search was started.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers RESULT_NOT_FOUND when nothing holds the keyword, else the asked page (empty past
     * the last one).
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = PoiData.search(option.city, option.keyword, option.cityLimit);
        int capacity = Math.max(1, option.pageCapacity);
        int from = Math.min(found.size(), Math.max(0, option.pageNum) * capacity);
        PoiResult result = new PoiResult(found.isEmpty() ? null : new ArrayList<>(found.subList(from, Math.min(found.size(), from + capacity))),
                found.size(), option.pageNum, (found.size() + capacity - 1) / capacity);
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        final OnGetPoiSearchResultListener target = listener;
        mainHandler.post(() -> {
            if (!destroyed && target != null) {
                target.onGetPoiResult(result);
            }
        });
        return true;
    }

    /** Pending answers are dropped. */
    public void destroy() {
        destroyed = true;
    }
}
