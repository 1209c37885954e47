package com.app.quaner.im.dao;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * A place of the local lists: a saved place (table poi_save) or a search history entry
 * (poi_search, search true), with the time it was last stored in epoch milliseconds. Sorts
 * newest first.
 */
public class PoiBean implements Comparable<PoiBean> {
    private PoiInfo data;
    private String time;
    private boolean search;

    public PoiInfo getData() {
        return data;
    }

    public void setData(PoiInfo data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    @Override
    public int compareTo(PoiBean other) {
        return Long.compare(millis(other.time), millis(time));
    }

    private static long millis(String time) {
        try {
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
