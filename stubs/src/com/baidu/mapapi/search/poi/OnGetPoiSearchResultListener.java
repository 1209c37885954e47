/*
 * Stand-in for the Baidu search SDK (Baidu's server, replaced over the POI data file): receives
 * the answers of a PoiSearch on the main thread.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
