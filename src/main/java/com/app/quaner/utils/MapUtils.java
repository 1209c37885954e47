/*
 * Looks up a street address for a PositionBean's coordinates through a Baidu reverse geocode
 * request and hands it to a ResultListener. search creates a fresh GeoCoder, registers this object
 * as its callback and starts the request. The result callback either passes the address on or
 * shows a toast, and destroys the coder in both cases.
 */
package com.app.quaner.utils;

import com.app.quaner.bean.PositionBean;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * @title 通过百度接口获取经纬度的地址
 */
public class MapUtils implements OnGetGeoCoderResultListener {

    //搜索类
    private GeoCoder mSearch;
    //结果监听器
    private ResultListener mListener;

    /**
     * One instance holds a single coder and listener, so calling search again before the callback
     * replaces both. The lat and lng strings are parsed by Double.valueOf, which throws on
     * non-numeric input.
     */
    public void search(PositionBean bean, ResultListener listener) {
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();

        // 设置地理编码检索监听者
        mSearch.setOnGetGeoCodeResultListener(this);
        mListener = listener;
        // 反Geo搜索
        LatLng point = new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng()));
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code only shows a toast, and the listener is not called.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            CommonUtils.showToast("抱歉，未能找到结果");
            mSearch.destroy();
            return;
        }
        result.getAddress();
        if (mListener != null) {
            mListener.update(result.getAddress());
        }
        mSearch.destroy();
    }

    public interface ResultListener {
        void update(String address);
    }

}
