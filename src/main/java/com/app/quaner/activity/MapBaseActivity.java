/*
 * Base for map screens: a subclass calls addMapView with its MapView id, and the resume, pause and
 * destroy events are then passed on to that view. The null checks let a subclass that never calls
 * addMapView skip this step.
 */
package com.app.quaner.activity;

import com.app.quaner.BaseActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

public abstract class MapBaseActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener {

    protected MapView mMapView;
    protected final String KEY_MARKER = "marker";

    protected void addMapView(int id){
        mMapView = this.findViewById(id); //地图加载
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mMapView != null){
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mMapView != null){
            mMapView.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mMapView != null){
            mMapView.onPause();
        }

    }

    /**
     * Returning false leaves the marker click unconsumed by default.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

}
