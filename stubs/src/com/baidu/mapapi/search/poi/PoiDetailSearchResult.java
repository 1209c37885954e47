/*
 * Stand-in for the Baidu search SDK (Baidu's server, replaced over the POI data file): the answer
 * of a search the app never starts; only the listener interface names it.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
