/*
 * Sets up the screen through MapBaseActivity's helpers (title, back button, map view), then
 * centres the map on the place from the intent, marks it and shows its address. mMapView is used
 * after addMapView, so that call has to come first.
 */
package com.app.quaner.im.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.MapBaseActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.view.annotation.ViewInject;

/** Shows a place on the map with its address; extras "latitude", "longitude" (double), "address". */
public class EaseBaiduMapActivity extends MapBaseActivity {

    @ViewInject(R.id.tv_address)
    private TextView tvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("位置信息");
        addBack(R.id.rl_back);
        addMapView(R.id.mv_map);
        // Missing coordinates default to 0, so the map then centres on latitude 0, longitude 0.
        LatLng point = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        BaiduMap map = mMapView.getMap();
        // Centres on the point at zoom level 17 before the marker is added on the same spot.
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 17));
        map.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.ease_icon_marka)));
        tvAddress.setText(getIntent().getStringExtra("address"));
    }
}
