/*
 * Stand-in for the Baidu search SDK (Baidu's server, replaced over the POI data file): the
 * outcome every search result carries.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
