/*
 * Stand-in for the Baidu search SDK (Baidu's server, replaced over the POI data file): a search
 * for a keyword in a city, one page at a time (pages from 0).
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

    String city;
    String keyword;
    int pageCapacity = 10;
    int pageNum;
    boolean cityLimit = true;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    /** With false, places outside the city are found too, after the city's own. */
    public PoiCitySearchOption cityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
        return this;
    }
}
