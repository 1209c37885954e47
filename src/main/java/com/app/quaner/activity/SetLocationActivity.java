/*
 * Lets the user pick a meeting point on a map and returns it to the caller as a PositionBean in
 * the activity result. The start point comes from intent coordinates or, without them, from the
 * first device location fix. After that, each finished map move re-places the marker, writes the
 * map centre into meetLocation and reverse-geocodes it to get the address and the city used by
 * searches. Typing or dictating text runs keyword searches whose results fill a list; tapping a
 * row moves the map there, and a row can be saved locally under a custom name. meetLocation is the
 * shared state that every path writes and the title-bar action reads.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.adapter.PoiAdapter;
import com.app.quaner.adapter.PoiLocalAdapter;
import com.app.quaner.bean.PositionBean;
import com.app.quaner.im.dao.MyDatabaseOperator;
import com.app.quaner.im.dao.PoiBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GroupIdBean;
import com.app.quaner.net.request.SetMeetLocationBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.BaiduYuyinDialog;
import com.app.quaner.view.BaseDialog;
import com.app.quaner.view.SavePoiDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚点位置设置
 */
public class SetLocationActivity extends BaseRefreshActivity {
    //聚点传递过来的数据
    final public static String KEY_DATA = "key_MeetLocationActivity_data";
    /**
     * Intent extra keys, each read as a String. KEY_DATA carries the group id in and also carries
     * the chosen PositionBean back out in the result.
     */
    final public static String KEY_LAT = "key_MeetLocationActivity_lat";
    final public static String KEY_LNG = "key_MeetLocationActivity_lng";
    final public static String KEY_TITLE = "key_MeetLocationActivity_title";
    final public static String KEY_CIRCLE = "key_MeetLocationActivity_circle";
    @ViewInject(R.id.mv_map)
    private MapView mMapView;
    @ViewInject(R.id.tv_location)
    private TextView tvLocation;
    @ViewInject(R.id.edt_search)
    private EditText edtSearch;
    @ViewInject(R.id.yuyin)
    private ImageView yuyin;
    /**
     * Map controller taken from mMapView in initView; every marker, move and my-location call goes
     * through it.
     */
    private BaiduMap mBaiduMap;
    private String groupId = "";
    /**
     * Raw coordinate text from the intent, used only to build the starting mPoint and the starting
     * meetLocation values.
     */
    private String lat = "";
    private String lng = "";
    private String title;
    private BaiduYuyinDialog baiduYuyinDialog;
    /**
     * 定位相关
     */
    private LocationClient mLocClient;
    /**
     * Lets MeetLocationListener act on the first location fix only; later fixes are ignored.
     */
    private boolean isFirstLoc = true;
    /**
     * Two reverse geocoders with separate listeners: mGeoCoder answers for the selected point, and
     * mMyLocationGeoCoder only relabels tvLocation for the stored device position.
     */
    private GeoCoder mGeoCoder = GeoCoder.newInstance();
    private GeoCoder mMyLocationGeoCoder = GeoCoder.newInstance();
    private Marker mMarker;
    /**
     * Currently selected point; null until the intent, a location fix, a map move or a tapped
     * result sets it.
     */
    private LatLng mPoint;
    private PoiAdapter adapter;
    /**
     * Result rows backing PoiAdapter; list row n maps to index n - 1 here.
     */
    private List<PoiInfo> list = new ArrayList<PoiInfo>();
    /**
     * Meeting point being built up: lat/lng come from the intent, a fix, a map move or a tapped
     * row, and the address comes from reverse geocoding or the tapped row.
     */
    private SetMeetLocationBean meetLocation = new SetMeetLocationBean();
    private PoiSearch mPoiSearch;
    private PoiLocalAdapter localAdapter;
    /**
     * Set by a row tap so that the map move it triggers is not treated as a user drag.
     */
    private boolean isPoiSearch = false;
    private List<PoiBean> localList = new ArrayList<PoiBean>();
    private SavePoiDialog savePoiDialog = null;
    private String mCity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run first because initView reads title and mPoint; initData2 only needs
        // groupId.
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initData2();
    }

    private void initData() {
        groupId = getIntent().getStringExtra(KEY_DATA);
        lat = getIntent().getStringExtra(KEY_LAT);
        lng = getIntent().getStringExtra(KEY_LNG);
        title = getIntent().getStringExtra(KEY_TITLE);
        // Both values are needed to seed the point. Double.valueOf throws NumberFormatException on
        // text that is not a decimal number. meetLocation keeps the original strings, and its
        // address stays unset until a reverse geocode answers.
        if (!CommonUtils.isEmpty(lat) && !CommonUtils.isEmpty(lng)) {
            mPoint = new LatLng(Double.valueOf(lat),
                    Double.valueOf(lng));
            meetLocation.setLat(lat);
            meetLocation.setLng(lng);
        }
    }

    private void initData2() {
        //获取聚点位置
        if (!CommonUtils.isEmpty(groupId)) {
            GroupIdBean bean = new GroupIdBean();
            bean.setFriendGroupId(groupId);
            pushEvent(EventCode.HTTP_GETMEETUSERPOS,
                    CommonUtils.getParams(bean, ActionType.GETMEETUSERPOS));
        }
    }

    /**
     * 传出设置的位置
     */
    private void setNav() {
        // Copies the current meetLocation as it is; if no reverse geocode has answered yet, the
        // address is whatever was set before, possibly none.
        PositionBean position = new PositionBean();
        position.setLat(meetLocation.getLat());
        position.setLng(meetLocation.getLng());
        position.setAddress(meetLocation.getAddress());
        Intent intent = new Intent();
        // Same key as the incoming group id, but here it carries a PositionBean for the caller's
        // onActivityResult.
        intent.putExtra(KEY_DATA, position);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initView() {
        if (!CommonUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("聚点位置");
        }
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.drawable.bg_banner);

        // Placeholder until one of the reverse geocoders answers.
        tvLocation.setText("定位中...");
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        //设置地图的缩放倍数
        MapStatus ms = new MapStatus.Builder().zoom(14).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        mBaiduMap.setOnMapStatusChangeListener(new MyMapStatusChangeListener());

        // This coder drives the selected point. Its first POI's name becomes meetLocation's address
        // and the label, and its city becomes mCity, which the POI searches use as their city.
        // Until a result arrives, mCity stays null.
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult arg0) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null && result.getPoiList() != null
                        && result.getPoiList().size() > 0) {
                    meetLocation.setAddress(result.getPoiList().get(0).name);
                    tvLocation.setText(result.getPoiList().get(0).name);
                    mCity = result.getPoiList().get(0).city;
                    Log.e("onGetReverse", "name:"+result.getPoiList().get(0).name);
                }
            }
        });

        //保存的当前位置只用于显示地点名
        mMyLocationGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult arg0) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Both geocoders write tvLocation, so the label shows whichever reply arrives
                // last.
                if (result != null && result.getPoiList() != null
                        && result.getPoiList().size() > 0) {
                    tvLocation.setText(result.getPoiList().get(0).name);
                }
            }
        });

        // The stored position, once there is one, is read as text and parsed with Double.valueOf,
        // which throws NumberFormatException on text that is not a decimal number.
        String storedLat = PreManager.getString(MyApplication.instance.getApplicationContext(), "latitude");
        String storedLng = PreManager.getString(MyApplication.instance.getApplicationContext(), "longtitude");
        if (!CommonUtils.isEmpty(storedLat) && !CommonUtils.isEmpty(storedLng)) {
        LatLng pt = new LatLng(Double.valueOf(storedLat), Double.valueOf(storedLng));
        ReverseGeoCodeOption reverseGeoCode = new ReverseGeoCodeOption().location(pt);
        mMyLocationGeoCoder.reverseGeoCode(reverseGeoCode);
        }

        // Without intent coordinates, the start point waits for the first location fix; with them,
        // the marker, address lookup and camera move happen right away.
        if (mPoint == null) {
            initLocation();
        } else {
            initMarkPoint(mPoint);
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                    .location(mPoint);
            mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mPoint));
        }

        // Title-bar action that hands the current meetLocation back through setNav.
        setRightTextClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // meetLocation is created at field initialisation and never reassigned here.
                if (meetLocation == null) {
                    CommonUtils.showToast("请选择位置");
                    return;
                }
                setNav();
            }
        });

        mPoiSearch = PoiSearch.newInstance();
        initEditSearch(); //初始化搜索框

        adapter = new PoiAdapter(this, list);
        adapter.setListener(new PoiAdapter.UpdateListener() {

            @Override
            public void save(final PoiInfo bean) {
                // The dialog is built once and reused, but its listener is replaced on every save
                // so that the callback uses the PoiInfo of the row just tapped.
                if (savePoiDialog == null) {
                    savePoiDialog = new SavePoiDialog(SetLocationActivity.this);
                }
                savePoiDialog
                        .setListener(new BaseDialog.DialogListener() {

                            @Override
                            public void update(Object obj) {
                                String name = (String) obj;
                                // An empty name saves nothing, but the dialog is still dismissed
                                // and the search box cleared; clearing the text makes the watcher
                                // in initEditSearch hide the result list.
                                if (!TextUtils.isEmpty(name)) {
                                    PoiBean poi = new PoiBean();
                                    poi.setData(bean);
                                    poi.getData().name = name;
                                    // Save time is stored as epoch milliseconds in text form.
                                    poi.setTime(System.currentTimeMillis() + "");
                                    // The renamed place is written through refreshPoi and also
                                    // through refreshSearch.
                                    MyDatabaseOperator op = new MyDatabaseOperator(SetLocationActivity.this);
                                    op.refreshPoi(poi);
                                    op.refreshSearch(poi);
                                }
                                savePoiDialog.dismiss();
                                edtSearch.setText("");

                            }
                        });
                savePoiDialog.setData(bean);
                savePoiDialog.show();
            }
        });
        mListView.setAdapter(adapter);
        mListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // Row 0 and the row just past the last result have no list entry. For
                        // example, with 3 results, rows 1 to 3 map to indices 0 to 2, and row 4
                        // equals list.size() + 1 and is ignored.
                        if (position == 0) {
                            return;
                        }
                        if (list != null
                                && position == list.size() + 1) {
                            return;
                        }
                        isPoiSearch = true;
                        PoiInfo info = list.get(position - 1);
                        meetLocation.setAddress(info.name);
                        // Coordinates are stored as decimal text built by string concatenation,
                        // the same form the map-move path uses.
                        meetLocation.setLat(info.location.latitude + "");
                        meetLocation.setLng(info.location.longitude + "");
                        tvLocation.setText(info.name);

                        // Hides the result list once a place is chosen; it shows again when the
                        // search text changes.
                        swipeRefreshLayout.setVisibility(View.GONE);

                        mPoint = new LatLng(info.location.latitude, info.location.longitude);
                        initMarkPoint(mPoint);
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mPoint));
                        // With no group id the map and meetLocation are already updated, but
                        // friendGroupId is left unset.
                        if (CommonUtils.isEmpty(groupId)) {
                            CommonUtils.showToast("圈儿id不正确");
                            return;
                        }
                        meetLocation.setFriendGroupId(groupId);
                    }
                });

        yuyin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The voice dialog is created once; its callback puts the recognised text in the
                // search box and starts a refresh.
                if (baiduYuyinDialog == null) {
                    baiduYuyinDialog = new BaiduYuyinDialog(SetLocationActivity.this);
                    baiduYuyinDialog.setYuyinRequest(new BaiduYuyinDialog.YuyinRequest() {

                        @Override
                        public void onMessage(String message) {
                            edtSearch.setText(message);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);//得显示了在Adapter中更改了数据也不会显示
                            refresh();
                        }
                    });
                }
                baiduYuyinDialog.show();
            }
        });

    }

    private void initEditSearch() {
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty and hides the list. Any other edit shows
                // the list and calls refresh, so each keystroke starts a new search.
                if ("".equals(s.toString().trim())) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                } else {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);//得显示了在Adapter中更改了数据也不会显示
                    refresh();
                }
            }
        });
        edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    private void initLocation() {
        // Shows the device position layer on the map while the location client runs.
        mBaiduMap.setMyLocationEnabled(true);
        try {
            mLocClient = new LocationClient(this.getApplicationContext());
            if (mLocClient != null) {
                mLocClient.registerLocationListener(new MeetLocationListener()); // 注册监听函数
                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
                // Fixes come back in gcj02 coordinates. The 100 ms scan span asks for repeated
                // fixes, but MeetLocationListener uses only the first one; the client keeps
                // running until onDestroy stops it.
                option.setCoorType("gcj02"); // 返回的定位结果是国测局经纬度
                option.setScanSpan(100);
                option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
                option.setOpenGps(true); // 打开gps
                option.setLocationNotify(false);
                option.setIsNeedLocationDescribe(true);// 返回的定位结果包含位置描述
                option.setIsNeedLocationPoiList(true);
                option.setIgnoreKillProcess(false);
                option.SetIgnoreCacheException(false);
                option.setEnableSimulateGps(false);
                mLocClient.setLocOption(option);
                mLocClient.start();
            }
        } catch (Exception e) {
            // If setup throws, no fix ever arrives, so the selected point is only set later by a
            // map move or a tapped row.
            e.printStackTrace();
        }
    }

    private void initMarkPoint(LatLng point) {
        // Removing the previous marker keeps at most one marker from this method on the map.
        if (mMarker != null) {
            mMarker.remove();
        }
        BitmapDescriptor markerBitMap = BitmapDescriptorFactory.fromResource(R.drawable.icon_mylocation);
        MarkerOptions markerOp = new MarkerOptions().position(point).icon(markerBitMap);
        mMarker = (Marker) mBaiduMap.addOverlay(markerOp);
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView.removeAllViews();
            // Nulling mMapView makes any late location callback return early in
            // MeetLocationListener.
            mMapView = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        // Both geocoders are created at field initialisation, so they are destroyed without a null
        // check.
        mGeoCoder.destroy();
        mMyLocationGeoCoder.destroy();
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }

    private class MyMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

        @Override
        public void onMapStatusChangeStart(MapStatus arg0) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
        }

        @Override
        public void onMapStatusChange(MapStatus arg0) {
        }

        /**
         * Map moves started by tapping a result row are skipped once here, so the chosen place's
         * name and coordinates in meetLocation are not replaced by a reverse-geocoded name.
         * isPoiSearch must be set before animateMapStatus is called.
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            //选中列表中的地点引起的地图移动不重新取点
            if (isPoiSearch) {
                isPoiSearch = false;
                return;
            }
            // Every other finished move, such as a user drag, makes the new map centre the meeting
            // point: marker, mPoint and meetLocation coordinates are updated, and mGeoCoder's
            // reply then fills the address and city.
            initMarkPoint(mapStatus.target);
            mPoint = mapStatus.target;
            meetLocation.setLat(mapStatus.target.latitude + "");
            meetLocation.setLng(mapStatus.target.longitude + "");
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                    .location(mapStatus.target);
            mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
        }
    }

    private class MeetLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive after onDestroy has cleared mMapView are dropped.
            if (location == null || mMapView == null)
                return;
            // Only the first fix seeds the point; later fixes leave the user's choice alone.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                mPoint = ll;
                meetLocation.setLat(location.getLatitude() + "");
                meetLocation.setLng(location.getLongitude() + "");
                initMarkPoint(ll);
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                        .location(ll);
                mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
            }

        }
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // Only a successful HTTP_SETMEETLOCATION event is acted on here: a toast is shown and the
        // screen closes without setting a result. Every other event is left to the base class.
        if (event.isSuccess()) {
            if (event.getEventCode() == EventCode.HTTP_SETMEETLOCATION) {
                CommonUtils.showToast("设置成功");
                finish();
                return;
            }
        }
    }

    @Override
    protected void loadData() {
        // loadData and refreshData each install their own listener on the same mPoiSearch before
        // searching, so a reply is handled by whichever listener the latest call set.
        mPoiSearch
                .setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

                    @Override
                    public void onGetPoiResult(PoiResult result) {
                        if (result != null
                                && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                            final List<PoiInfo> poiList = result.getAllPoi();
                            // Cleared before the result is processed so another page can be
                            // requested.
                            isLoading = false;
                            if (poiList != null) {
                                adapter.addAll(poiList);
                                // The empty check reads this activity's list, which was passed to
                                // the adapter's constructor, after addAll has run.
                                if (list.size() <= 0) {
                                    setNoData(true);
                                } else {
                                    setNoData(false);
                                    // A short page ends paging: if pageSize is 10 and 4 results
                                    // come back, isOver is set and the no-more footer shows; a
                                    // full page advances page so the next loadData asks for the
                                    // following page.
                                    if (poiList.size() < pageSize) {
                                        isOver = true;
                                        listViewFooterView.setVisibility(View.VISIBLE);
                                        noMoreText.setVisibility(View.VISIBLE);
                                        loadingText.setVisibility(View.GONE);
                                    } else {
                                        page++;
                                        listViewFooterView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                if (list.size() <= 0) {
                                    setNoData(true);
                                } else {
                                    setNoData(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // On a not-found result the list stays as it was and only isLoading is
                            // cleared.
                            showToast("未找到结果");
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onGetPoiDetailResult(PoiDetailResult result) {
                        // Detail results are not used; only a failure toast is shown.
                        if (result != null
                                && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {

                        } else {
                            showToast("未找到详细结果");
                        }
                    }

                    @Override
                    public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
                    }

                    @Override
                    public void onGetPoiDetailResult(
                            PoiDetailSearchResult result) {
                        if (result != null
                                && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                        } else {
                            showToast("未找到详细结果");
                        }
                    }
                });
        // Searches the current text in mCity, 10 results per page, at the page number kept by the
        // base class. cityLimit(false) means results are not restricted to that city.
        PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
        citySearchOption.city(mCity);
        citySearchOption.keyword(edtSearch.getText().toString());
        citySearchOption.pageCapacity(10);
        citySearchOption.pageNum(page);
        citySearchOption.cityLimit(false);
        mPoiSearch.searchInCity(citySearchOption);
    }

    @Override
    protected void refreshData() {
        // Same flow as loadData, but a success replaces the list instead of appending, and it
        // clears the refresh state.
        mPoiSearch
                .setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

                    @Override
                    public void onGetPoiResult(PoiResult result) {
                        if (result != null
                                && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                            final List<PoiInfo> poiList = result.getAllPoi();
                            if (poiList != null) {
                                // updateData replaces the rows, so an earlier search's results do
                                // not mix with the new ones.
                                adapter.updateData(poiList);
                                if (list.size() <= 0) {
                                    setNoData(true);
                                } else {
                                    setNoData(false);
                                    if (poiList.size() < pageSize) {
                                        isOver = true;
                                        listViewFooterView.setVisibility(View.VISIBLE);
                                        noMoreText.setVisibility(View.VISIBLE);
                                        loadingText.setVisibility(View.GONE);
                                    } else {
                                        page++;
                                        listViewFooterView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                if (list.size() <= 0) {
                                    setNoData(true);
                                } else {
                                    setNoData(false);
                                }
                            }
                            // Stops the pull-to-refresh spinner only on the success path.
                            swipeRefreshLayout.setRefreshing(false);
                            adapter.notifyDataSetChanged();
                            isRefreshing = false;
                        } else {
                            // isRefreshing is cleared on the not-found path as well, so a later
                            // refresh can start.
                            showToast("未找到结果");
                            isRefreshing = false;
                        }
                    }

                    @Override
                    public void onGetPoiDetailResult(PoiDetailResult result) {
                        if (result != null
                                && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {

                        } else {
                            showToast("未找到详细结果");
                        }
                    }

                    @Override
                    public void onGetPoiIndoorResult(PoiIndoorResult arg0) {
                    }

                    @Override
                    public void onGetPoiDetailResult(
                            PoiDetailSearchResult result) {
                        if (result != null
                                && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                        } else {
                            showToast("未找到详细结果");
                        }
                    }
                });
        PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
        citySearchOption.city(mCity);
        citySearchOption.keyword(edtSearch.getText().toString());
        citySearchOption.pageCapacity(10);
        citySearchOption.pageNum(page);
        citySearchOption.cityLimit(false);
        mPoiSearch.searchInCity(citySearchOption);
    }

}
