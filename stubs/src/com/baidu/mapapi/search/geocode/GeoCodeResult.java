/*
 * Stand-in for the Baidu search SDK (Baidu's server, replaced over the POI data file): the answer
 * of a geocoding the app never starts; only the listener interface names it.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
