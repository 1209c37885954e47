/*
 * Stand-in for the Baidu search SDK (Baidu's server, replaced over the POI data file): one page
 * of places found, with the total and the page numbers.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> pois;
    private final int totalPoiNum;
    private final int currentPageNum;
    private final int totalPageNum;

    PoiResult(List<PoiInfo> pois, int totalPoiNum, int currentPageNum, int totalPageNum) {
        this.pois = pois;
        this.totalPoiNum = totalPoiNum;
        this.currentPageNum = currentPageNum;
        this.totalPageNum = totalPageNum;
    }

    /** The places of this page; null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }
}
