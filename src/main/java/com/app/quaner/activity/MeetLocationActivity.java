/*
 * Lets the user pick a meeting point on a Baidu map and choose which group members navigate to it.
 * The point is then saved to the server, or returned to the caller when the screen was opened from
 * a circle. The starting point comes from the intent's lat/lng extras or, without them, from the
 * first device location fix. Later the map centre after each pan, a POI search result, a
 * search-history row or a saved place can replace it. All these paths write the shared
 * meetLocation, mPoint and marker, and reverse geocoding fills in the address and city. Members
 * load through HTTP_GETMEETUSERPOS in onEventRunEnd, and the save button runs setNav, which sends
 * the navigation flags before the meeting location.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.adapter.ChooseMemberAdapter;
import com.app.quaner.adapter.MeetLocalAdapter;
import com.app.quaner.adapter.PoiAdapter;
import com.app.quaner.adapter.PoiLocalAdapter;
import com.app.quaner.bean.MeetUserPosSourceBean;
import com.app.quaner.bean.PositionBean;
import com.app.quaner.im.dao.MyDatabaseOperator;
import com.app.quaner.im.dao.PoiBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.request.GroupIdBean;
import com.app.quaner.net.request.SetMeetLocationBean;
import com.app.quaner.net.request.SettingMyGroupInfoBean;
import com.app.quaner.net.response.GetMeetUserPosResponseParams;
import com.app.quaner.utils.AutoLineFeedLayoutManager;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.BaiduYuyinDialog;
import com.app.quaner.view.BaseDialog;
import com.app.quaner.view.CheckNavigationDialog;
import com.app.quaner.view.EditPoiDialog;
import com.app.quaner.view.SavePoiDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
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
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * mListView, swipeRefreshLayout, page, pageSize, isOver, isLoading and isRefreshing used below are
 * inherited from BaseRefreshActivity, and loadData and refreshData override its hooks.
 */
public class MeetLocationActivity extends BaseRefreshActivity {

    /**
     * Serves two roles: it carries the incoming group id, and when opened from a circle it is also
     * the result extra that carries a PositionBean back.
     */
    public final static String KEY_DATA = "key_MeetLocationActivity_data";

    /**
     * Latitude and longitude arrive as strings; when both are non-empty they preset the meeting
     * point, and the device location request is skipped.
     */
    public final static String KEY_LAT = "key_MeetLocationActivity_lat";

    public final static String KEY_LNG = "key_MeetLocationActivity_lng";

    public final static String KEY_TITLE = "key_MeetLocationActivity_title";

    /**
     * Boolean extra, false when absent; true makes the save button return the point to the caller
     * instead of sending anything to the server.
     */
    public final static String KEY_CIRCLE = "key_MeetLocationActivity_circle";

    @ViewInject(R.id.rv_choose_member)
    private RecyclerView chooseMember; // 成员选择

    @ViewInject(R.id.mv_map)
    private MapView mMapView; // 地图

    @ViewInject(R.id.tv_my_location)
    private TextView myLocation;

    @ViewInject(R.id.rv_meet_local)
    private RecyclerView meetLocal;

    @ViewInject(R.id.cb_check_all)
    private CheckBox checkAll;

    @ViewInject(R.id.edt_search)
    private EditText edtSearch;

    @ViewInject(R.id.yuyin)
    private ImageView yuyin;

    @ViewInject(R.id.tv_location)
    private TextView tvLocation;

    @ViewInject(R.id.lv_local)
    private ListView lvLocal;

    @ViewInject(R.id.tv_more)
    private TextView tvMore;

    /**
     * Raised while checkAll is changed from code, so its change listener does not push the state
     * back onto every member; each such setter raises it, changes the box and lowers it again.
     */
    private boolean lockCheckAll = false;

    private String groupId = "";
    /**
     * Raw intent strings, kept as given; initData parses them to doubles only to build mPoint.
     */
    private String lat = "";
    private String lng = "";
    private String title;
    /**
     * Only the first location fix centres the map and sets the meeting point; MeetLocationListener
     * ignores every later fix from the repeating scan.
     */
    private boolean isFirstLoc = true; // 是否首次定位

    private BaiduMap mBaiduMap;
    /**
     * Two coders so each result goes to its own listener. mGeoCoder serves the chosen meeting
     * point (meetLocation, tvLocation, mCity). mMyLocationGeoCoder serves only the stored device
     * position shown in myLocation.
     */
    private GeoCoder mGeoCoder = GeoCoder.newInstance();
    private GeoCoder mMyLocationGeoCoder = GeoCoder.newInstance();

    private BaiduYuyinDialog baiduYuyinDialog;
    private CheckNavigationDialog checkNavigationDialog;

    private boolean isFromCircle = false;


//========Poi搜索结果列表========
    private PoiAdapter poiAdapter;

    /**
     * Current POI search results behind mListView; row clicks map onto this list with an offset of
     * one.
     */
    private List<PoiInfo> list = new ArrayList<>();

    private ChooseMemberAdapter memberAdapter;

    /**
     * Members with role Joiner from the last HTTP_GETMEETUSERPOS reply; their navigation values,
     * "1" or "0", are what setNav sends.
     */
    private List<MeetUserPosSourceBean> userBeans = new ArrayList<>();

    /**
     * The meeting point being built: lat/lng as strings, address and group id. Every way of
     * choosing a point writes into this one object, and setNav sends it.
     */
    private SetMeetLocationBean meetLocation = new SetMeetLocationBean();

    /**
     * 是否是需要搜索的位置，（聚点搜索不需要回调，防抖动）
     */
    private boolean isPoiSearch = false;

    /**
     * 本地数据源
     */
    private List<PoiBean> localList = new ArrayList<>();

//========保存位置信息对话框========
    private SavePoiDialog savePoiDialog = null;
//========Poi搜索相关变量========
    private LocationClient mLocClient; // 百度地图LocationClient
    private Marker mMarker;    //定位图标标识
    private PoiSearch mPoiSearch; //百度Poi搜索
    private LatLng mPoint = null;     //定位到的当前位置
    private String mCity = null; //反地理编码可以得到该地址的城市信息,用于poi查询

    private PoiLocalAdapter localAdapter;
    /**
     * After the member reply this is userBeans itself or a subList view of its first maxCount
     * entries; after the more dialog it is taken from that dialog's list. setNav copies its flags
     * back into userBeans by user id.
     */
    private List<MeetUserPosSourceBean> userBeansMini = new ArrayList<>();
    /**
     * E.g. with 6 members, only 4 rows are shown inline and tvMore gives access to all 6.
     */
    private int maxCount =4;

    private MeetLocalAdapter savedPoiAdapter;
    /**
     * Saved places read from the database and sorted; click positions from savedPoiAdapter index
     * into it, so it is reloaded after every rename or delete.
     */
    private List<PoiBean> poiBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView checks mPoint to choose between the
        // passed point and a device location request; loadLocalData needs the adapters that
        // initView creates.
        initData();
        initView();
        loadLocalData();
        // The member request goes out last; its reply is handled in onEventRunEnd.
        initData2();

    }
    private void initData() {
        groupId = getIntent().getStringExtra(KEY_DATA);
        lat = getIntent().getStringExtra(KEY_LAT);
        lng = getIntent().getStringExtra(KEY_LNG);
        title = getIntent().getStringExtra(KEY_TITLE);
        isFromCircle = getIntent().getBooleanExtra(KEY_CIRCLE, false);
        // Both strings must be present. They are parsed with Double.valueOf, so a non-numeric
        // value throws NumberFormatException here. E.g. "31.23" and "121.47" give mPoint (31.23,
        // 121.47), while meetLocation keeps the original strings.
        if (!CommonUtils.isEmpty(lat) && !CommonUtils.isEmpty(lng)) {
            mPoint = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
            meetLocation.setLat(lat);
            meetLocation.setLng(lng);
        }
    }

    private void initData2() {
        // Without a group id no member request is made, and userBeans stays empty.
        if (!CommonUtils.isEmpty(groupId)) {
            GroupIdBean bean = new GroupIdBean();
            bean.setFriendGroupId(groupId);
            pushEvent(EventCode.HTTP_GETMEETUSERPOS, CommonUtils.getParams(bean, ActionType.GETMEETUSERPOS));
        }
    }






    /**
     * 设置聚点状态
     */
    private void setNav() {
        // Opened from a circle: there are no members, the chosen point goes back to the caller as
        // a PositionBean under KEY_DATA, and no request is sent.
        if(isFromCircle){
            PositionBean bean = new PositionBean();
            bean.setLat(meetLocation.getLat());
            bean.setLng(meetLocation.getLng());
            bean.setAddress(meetLocation.getAddress());
            Intent intent = new Intent();
            intent.putExtra(KEY_DATA, bean);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // Otherwise a two-step save follows: the members' navigation flags are sent first, and
        // meetLocation is sent only once that call succeeds.
        SettingMyGroupInfoBean bean = new SettingMyGroupInfoBean();
        bean.setFriendGroupId(groupId);
        //数据合并，将userBeansMini的值付给userBeans
        for (int i = 0; i < userBeans.size(); i++) {
            for (int j = 0; j < userBeansMini.size(); j++) {
                // Matching is by user id, and the inner loop stops at the first match, so for a
                // duplicated id in userBeansMini only its first entry is applied.
                if (userBeans.get(i).getUserId().equals(userBeansMini.get(j).getUserId())) {
                    userBeans.get(i).setNavigation(userBeansMini.get(j).getNavigation());
                    break;
                }
            }
        }

        // Every member in userBeans goes into the request, checked or not, so the server gets each
        // member's flag; a null navigation is passed on as null.
        List<SettingMyGroupInfoBean.NavigationStatus> list = new ArrayList<>();
        int count = 0;
        for (MeetUserPosSourceBean source : userBeans) {
            SettingMyGroupInfoBean.NavigationStatus status = new SettingMyGroupInfoBean.NavigationStatus();
            status.setUserId(source.getUserId());
            status.setNavigation(source.getNavigation());
            list.add(status);
            // count tallies flags that are exactly "1"; e.g. flags "1", "0" and null give count 1,
            // and the request goes out.
            if(source.getNavigation()!=null&&source.getNavigation().equals("1")){
                count++;
            }
        }
        // With no member marked, nothing is sent and the user is asked to choose at least one
        // person.
        if(count<=0){
            Toast.makeText(this, "请至少选择一个人员", Toast.LENGTH_SHORT).show();
            return;
        }
        bean.setEditNavigations(list);
        // The listener passed here handles the SETTINGMYGROUP reply; a failure only shows its
        // message, and the meeting location is not sent.
        AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_SETTINGMYGROUP_OPEN, new EventManager.OnEventListener() {
            @Override
            public void onEventRunEnd(Event event) {
                if (event.isSuccess()) {
                    // groupId is checked once more here; an empty id shows a toast and stops
                    // before the location is sent.
                    if (CommonUtils.isEmpty(groupId)) {
                        CommonUtils.showToast("圈儿id不正确");
                        return;
                    }
                    meetLocation.setFriendGroupId(groupId);
                    // The SETMEETLOCATION reply is handled in onEventRunEnd, where success shows a
                    // toast and closes the screen.
                    pushEventBlock(EventCode.HTTP_SETMEETLOCATION, CommonUtils.getParams(meetLocation, ActionType.SETMEETLOCATION));
                } else {
                    CommonUtils.showToast(event.getFailMessage());
                }
            }
        }, CommonUtils.getParams(bean, ActionType.SETTINGMYGROUP));
    }

    private void initView() {
        // 设置标题
        if (!CommonUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle("聚点位置");
        }
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.drawable.bg_banner);
        // Placeholder label until the reverse geocode reply from mGeoCoder replaces it with the
        // point's name.
        tvLocation.setText("定位中...");

//========ListView底部视图========
        View footerView = LayoutInflater.from(this).inflate(R.layout.mode_localsearch, null);
        TextView tvClear = footerView.findViewById(R.id.tv_clear);
        TextView tvClose = footerView.findViewById(R.id.tv_close);
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDatabaseOperator myDatabaseOperator =new MyDatabaseOperator(MeetLocationActivity.this);
                // The table named poi_search is cleared, then loadLocalData re-reads both the
                // saved places and the history so both lists redraw.
                myDatabaseOperator.clearTable("poi_search");
                loadLocalData();
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvLocal.setVisibility(View.GONE);
            }
        });
        // The footer is added before setAdapter and takes the row after the last history entry,
        // which the item click handler skips.
        lvLocal.addFooterView(footerView);
        localAdapter =new PoiLocalAdapter(this,localList);
        // Renaming a history entry writes the new name and a fresh time to both the saved places
        // and the history, then reloads both lists.
        localAdapter.setListenr(new PoiLocalAdapter.PoiLocalListener() {
            @Override
            public void update(PoiBean bean) {
                // A single SavePoiDialog is shared by history renames and search-result saves; its
                // listener is replaced before each show, so it acts on the bean of the latest tap.
                if(savePoiDialog==null){
                    savePoiDialog = new SavePoiDialog(MeetLocationActivity.this);
                }
                savePoiDialog.setListener(new BaseDialog.DialogListener() {
                    @Override
                    public void update(Object object) {
                        String name = (String) object;
                        // An empty name stores nothing, but the dialog still closes and the lists
                        // reload.
                        if(!TextUtils.isEmpty(name)){
                            bean.getData().name=name;
                            bean.setTime(""+System.currentTimeMillis());
                            MyDatabaseOperator dao = new MyDatabaseOperator(MeetLocationActivity.this);
                            dao.refreshPoi(bean);
                            dao.refreshSearch(bean);
                        }
                        savePoiDialog.dismiss();
                        loadLocalData();
                    }
                });
                savePoiDialog.setData(bean.getData());
                savePoiDialog.show();
            }

            @Override
            public void delete(PoiBean bean) {
                MyDatabaseOperator dao = new MyDatabaseOperator(MeetLocationActivity.this);
                // History rows and saved places are kept in separate tables, so isSearch selects
                // which delete runs.
                if(bean.isSearch()){
                    dao.deleteSearchByUid(bean);
                }else{
                    dao.deletePoiByUid(bean);
                }
                loadLocalData();
            }
        });
        lvLocal.setAdapter(localAdapter);
//========点击搜索联想词条========
        lvLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer (clear / close) is no history row.
                if (position >= localList.size()) return;
                PoiBean bean =localList.get(position);
                //移动到搜索项
                meetLocation.setAddress(bean.getData().address);
                meetLocation.setLat(bean.getData().location.latitude+"");
                meetLocation.setLng(bean.getData().location.longitude+"");
                tvLocation.setText(bean.getData().name);
                // Hides the search-result list so the map and the chosen point are in view.
                swipeRefreshLayout.setVisibility(View.GONE);
                mPoint = new LatLng(bean.getData().location.latitude,bean.getData().location.longitude);
                initMarkPoint(mPoint);
                isPoiSearch=true;
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mPoint);
                mBaiduMap.animateMapStatus(mapStatusUpdate);

                // A new entry stamped with the current time is written to history for the picked
                // row.
                PoiBean searchEntry = new PoiBean();
                searchEntry.setData(bean.getData());
                searchEntry.setTime(""+System.currentTimeMillis());
                MyDatabaseOperator dao = new MyDatabaseOperator(MeetLocationActivity.this);
                dao.refreshSearch(searchEntry);

                if (CommonUtils.isEmpty(groupId)) {
                    CommonUtils.showToast("圈儿id不正确");
                    return;
                }
                meetLocation.setFriendGroupId(groupId);
            }
        });


//========地图相关========
        mMapView.showZoomControls(false);

        mBaiduMap = mMapView.getMap();
        // Zoom 14 is set before any centre is known; later moves only change the centre through
        // newLatLng, so this zoom stays unless the user zooms.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .zoom(14f)
                .build()));
        // Registered before any centring below, so the initial animated move also ends in
        // onMapStatusChangeFinish and is reverse-geocoded there.
        mBaiduMap.setOnMapStatusChangeListener(new MyMapStatusChangeListener());
        //反地理编码（地址坐标->地址名）
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult aReverseGeoCodeResult) {
                // Only the first POI of the reply is used, for name, address and city; a reply
                // with no POIs leaves address, label and mCity as they were.
                if (aReverseGeoCodeResult == null || aReverseGeoCodeResult.getPoiList() == null || aReverseGeoCodeResult.getPoiList().size() <= 0) {
                    return;
                }
                meetLocation.setAddress(aReverseGeoCodeResult.getPoiList().get(0).name);
                tvLocation.setText(aReverseGeoCodeResult.getPoiList().get(0).name);
                // mCity is the city passed to the POI search; it stays null until the first reply
                // with POIs.
                mCity=aReverseGeoCodeResult.getPoiList().get(0).city;
                Log.e("onGetReverse", "name:" + aReverseGeoCodeResult.getPoiList().get(0).name);
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult aGeoCodeResult) {

            }
        });
        mMyLocationGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult aReverseGeoCodeResult) {
                if (aReverseGeoCodeResult == null || aReverseGeoCodeResult.getPoiList() == null || aReverseGeoCodeResult.getPoiList().size() <= 0) {
                    return;
                }
                myLocation.setText(aReverseGeoCodeResult.getPoiList().get(0).name);
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult aGeoCodeResult) {

            }
        });

        // The last stored device position, once there is one, is reverse-geocoded only to label
        // myLocation.
        String latitude = PreManager.getString(MyApplication.instance.getApplicationContext(), "latitude");
        String longtitude = PreManager.getString(MyApplication.instance.getApplicationContext(), "longtitude");
        if (!CommonUtils.isEmpty(latitude) && !CommonUtils.isEmpty(longtitude)) {
        LatLng ll = new LatLng(Double.valueOf(latitude), Double.valueOf(longtitude));
        ReverseGeoCodeOption op = new ReverseGeoCodeOption();
        op.location(ll);
        mMyLocationGeoCoder.reverseGeoCode(op);
        }

        // Without a passed point the device location is requested; with one, the marker, address
        // lookup and centring happen right away.
        if (mPoint == null) {
            initLocation();
        } else {
            initMarkPoint(mPoint);
            ReverseGeoCodeOption op1 = new ReverseGeoCodeOption();
            op1.location(mPoint);
            mGeoCoder.reverseGeoCode(op1);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mPoint);
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }

//========保存到远程服务器========
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (meetLocation == null) {
                    CommonUtils.showToast("请选择位置");
                    return;
                }
                setNav();
            }
        });

//========Poi搜索相关========
        mPoiSearch = PoiSearch.newInstance();
        initEditSearch();
        poiAdapter =new PoiAdapter(this,list);
        poiAdapter.setListener(new PoiAdapter.UpdateListener() {
            @Override
            public void save(PoiInfo bean) {
                if(savePoiDialog==null){
                    savePoiDialog = new SavePoiDialog(MeetLocationActivity.this);
                }
                savePoiDialog.setListener(new BaseDialog.DialogListener() {
                    @Override
                    public void update(Object object) {
                        String name = (String) object;
                        if(!TextUtils.isEmpty(name)){
                            PoiBean poiBean = new PoiBean();
                            poiBean.setData(bean);
                            poiBean.getData().name=name;
                            poiBean.setTime(""+System.currentTimeMillis());
                            MyDatabaseOperator dao = new MyDatabaseOperator(MeetLocationActivity.this);
                            dao.refreshPoi(poiBean);
                            dao.refreshSearch(poiBean);
                        }
                        savePoiDialog.dismiss();
                        // Clearing the search text makes the watcher switch back to the history
                        // list and reload local data, which then includes the newly saved place.
                        edtSearch.setText("");
                    }
                });
                savePoiDialog.setData(bean);
                savePoiDialog.show();
            }
        });
        mListView.setAdapter(poiAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows at position 0 and at list.size()+1 are not results and are ignored; e.g.
                // with 10 results, positions 1 to 10 map to list entries 0 to 9.
                if(position==0){
                    return;
                }
                if(list!=null&&position==list.size()+1){
                    return;
                }
                // Marks the coming map move as coming from a search pick, so
                // onMapStatusChangeFinish does not overwrite meetLocation with the reverse-geocoded
                // centre.
                isPoiSearch=true;
                PoiInfo info =list.get(position-1);
                //移动到搜索项
                meetLocation.setAddress(info.name);
                meetLocation.setLat(info.location.latitude+"");
                meetLocation.setLng(info.location.longitude+"");
                tvLocation.setText(info.name);
                swipeRefreshLayout.setVisibility(View.GONE);
                mPoint = new LatLng(info.location.latitude,info.location.longitude);
                initMarkPoint(mPoint);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mPoint);
                mBaiduMap.animateMapStatus(mapStatusUpdate);

                // Each picked result is also written to history, stamped with the current time.
                PoiBean bean = new PoiBean();
                bean.setData(info);
                bean.setTime(""+System.currentTimeMillis());
                MyDatabaseOperator dao = new MyDatabaseOperator(MeetLocationActivity.this);
                dao.refreshSearch(bean);

                if (CommonUtils.isEmpty(groupId)) {
                    CommonUtils.showToast("圈儿id不正确");
                    return;
                }
                meetLocation.setFriendGroupId(groupId);
            }
        });




//========语音搜索========
        yuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created once and kept; recognised speech replaces the search text and shows the
                // result list instead of history.
                if(baiduYuyinDialog==null){
                    baiduYuyinDialog = new BaiduYuyinDialog(MeetLocationActivity.this);
                    baiduYuyinDialog.setYuyinRequest(new BaiduYuyinDialog.YuyinRequest() {
                        @Override
                        public void onMessage(String message) {
                            edtSearch.setText(message);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            lvLocal.setVisibility(View.GONE);
                            refresh();
                        }
                    });
                }
                baiduYuyinDialog.show();
            }
        });
//========常用地址搜索========
        savedPoiAdapter = new MeetLocalAdapter(this);
        // A saved-place tap moves the point just like a history pick, but it does not add the
        // place to history.
        savedPoiAdapter.setItemClick(new MeetLocalAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                PoiBean bean =poiBeanList.get(position);
                //移动到搜索项
                meetLocation.setAddress(bean.getData().address);
                meetLocation.setLat(bean.getData().location.latitude+"");
                meetLocation.setLng(bean.getData().location.longitude+"");
                tvLocation.setText(bean.getData().name);
                swipeRefreshLayout.setVisibility(View.GONE);
                mPoint = new LatLng(bean.getData().location.latitude,bean.getData().location.longitude);
                initMarkPoint(mPoint);
                isPoiSearch=true;
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mPoint);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                // A meeting point can still be chosen without a group id. It is only missing the
                // group id on meetLocation.
                if (CommonUtils.isEmpty(groupId)) {
                    CommonUtils.showToast("圈儿id不正确");
                    return;
                }
                meetLocation.setFriendGroupId(groupId);
            }
        });
        // A long press opens an editor that can rename or delete the saved place at that position;
        // both paths reload the lists afterwards.
        savedPoiAdapter.setLongClickListener(new MeetLocalAdapter.OnItemLongClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                EditPoiDialog dialog = new EditPoiDialog(MeetLocationActivity.this);
                dialog.setListener(new BaseDialog.DialogListener() {
                    @Override
                    public void update(Object object) {
                        String name =(String)object;
                        if(!TextUtils.isEmpty(name)){
                            // The new name is written into the bean held in poiBeanList and then
                            // stored with refreshPoi; an empty name leaves the place unchanged.
                            poiBeanList.get(position).getData().name=name;
                            MyDatabaseOperator dao = new MyDatabaseOperator(MeetLocationActivity.this);
                            dao.refreshPoi(poiBeanList.get(position));
                        }
                        dialog.dismiss();
                        loadLocalData();
                    }
                });
                dialog.setOnDeleteListener(new EditPoiDialog.DeleteListener() {
                    @Override
                    public void onDelete() {
                        MyDatabaseOperator dao = new MyDatabaseOperator(MeetLocationActivity.this);
                        dao.deletePoiByUid(poiBeanList.get(position));
                        dialog.dismiss();
                        loadLocalData();
                    }
                });
                dialog.setData(poiBeanList.get(position).getData());
                dialog.show();
            }
        });
        meetLocal.setLayoutManager(new AutoLineFeedLayoutManager());
        meetLocal.setAdapter(savedPoiAdapter);
//========选择人员========
        memberAdapter = new ChooseMemberAdapter(this);
        memberAdapter.setAllCheckedListener(new ChooseMemberAdapter.OnAllCheckedListener() {
            @Override
            public void onChecked(boolean isAllChecked) {
                lockCheckAll = true;
                if (isAllChecked) {
                    checkAll.setChecked(true);
                } else {
                    checkAll.setChecked(false);
                }
                lockCheckAll = false;
            }
        });
        chooseMember.setLayoutManager(new LinearLayoutManager(this));
        chooseMember.setAdapter(memberAdapter);
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a user tap reaches this branch with the lock down; it sets every member in
                // userBeans to "1" or "0", not just the rows shown inline.
                if (!lockCheckAll) {
                    memberAdapter.setAllChecked(isChecked);
                    for (int i = 0; i < userBeans.size(); i++) {
                        userBeans.get(i).setNavigation(isChecked ? "1" : "0");
                    }
                }
            }
        });
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its completion listener are made once; on completion at most the
                // first maxCount returned members become the inline list, e.g. 7 returned members
                // leave 4 inline.
                if(checkNavigationDialog==null){
                    checkNavigationDialog =new CheckNavigationDialog(MeetLocationActivity.this);
                    checkNavigationDialog.setCompleteListener(new CheckNavigationDialog.CompleteListener() {
                        @Override
                        public void onComplete(List<MeetUserPosSourceBean> list) {
                            if(list.size()>maxCount){
                                userBeansMini= list.subList(0,maxCount);
                            }else{
                                userBeansMini=list;
                            }
                            memberAdapter.setData(userBeansMini);
                            memberAdapter.notifyDataSetChanged();
                        }
                    });
                }
                checkNavigationDialog.show();
                // Before handing userBeans to the dialog, the inline checks are copied into it by
                // user id, so the dialog starts from what the user already ticked.
                for (int i = 0; i < userBeans.size(); i++) {
                    for (int j = 0; j < userBeansMini.size(); j++) {
                        if (userBeans.get(i).getUserId().equals(userBeansMini.get(j).getUserId())) {
                            userBeans.get(i).setNavigation(userBeansMini.get(j).getNavigation());
                            break;
                        }
                    }
                }
                checkNavigationDialog.setData(userBeans);
            }
        });
    }

    /**
     * 搜索编辑框
     */
    private void initEditSearch(){
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // An empty or all-space query shows the history list and reloads it; any other
                // text hides history and starts a new search through refresh.
                if("".equals(s.toString().trim())){
                    swipeRefreshLayout.setVisibility(View.GONE);
                    lvLocal.setVisibility(View.VISIBLE);
                    loadLocalData();
                }else{
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    lvLocal.setVisibility(View.GONE);
                    refresh();
                }
            }
        });
        edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus alone toggles the history list, whatever the current text.
                if (hasFocus) {
                    lvLocal.setVisibility(View.VISIBLE);
                } else {
                    lvLocal.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * 加载本地数据
     */
    private void loadLocalData(){
        MyDatabaseOperator dao =new MyDatabaseOperator(this);
        // Both lists are read fresh from the database on every call, which is why each edit path
        // calls this afterwards.
        poiBeanList=dao.queryPoiList();
        // Both lists are sorted by PoiBean's own ordering before display.
        List<PoiBean> searchHistory =dao.querySearchList();
        Collections.sort(poiBeanList);
        Collections.sort(searchHistory);
        localAdapter.updateData(searchHistory);
        savedPoiAdapter.updateData(poiBeanList);
    }
    /**
     * 初始化定位设置
     */
    private void initLocation() {
        // Enables the map's location layer before the client starts; MeetLocationListener acts on
        // the first fix only.
        mBaiduMap.setMyLocationEnabled(true);
        // Any exception while creating or starting the client is printed and swallowed, so no fix
        // arrives through this path and tvLocation keeps its placeholder.
        try {
            mLocClient = new LocationClient(getApplicationContext());     //声明LocationClient类
            if (mLocClient != null) {
                mLocClient.registerLocationListener(new MeetLocationListener());    //注册监听函数
                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
                // Coordinates come back as gcj02, and they are used as-is for the marker,
                // meetLocation and reverse geocoding.
                option.setCoorType("gcj02");//设置返回经纬度坐标类型
                option.setScanSpan(100);//设置发起定位请求的间隔，单位ms
                option.setIsNeedAddress(true);//需要地址信息
                option.setOpenGps(true);//使用gps
                option.setLocationNotify(false);//不按gps频率输出结果
                option.setIsNeedLocationDescribe(true);//需要位置语义化结果
                option.setIsNeedLocationPoiList(true);//需要POI结果
                option.setIgnoreKillProcess(false);//stop时不忽略结束定位进程
                option.SetIgnoreCacheException(false);//不忽略缓存异常
                option.setEnableSimulateGps(false);//不使用gps仿真结果
                mLocClient.setLocOption(option);
                mLocClient.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Keeps at most one marker: the previous one is removed before the new overlay is added and
     * stored in mMarker.
     */
    private void initMarkPoint(LatLng point) {
        if (mMarker != null) {
            mMarker.remove();
        }
        BitmapDescriptor bitmapModel = BitmapDescriptorFactory.fromResource(R.drawable.icon_mylocation);
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmapModel);
        mMarker = (Marker) mBaiduMap.addOverlay(option);
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // 释放地图视图
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView.removeAllViews();
            mMapView = null;
        }
        // 关闭定位图层
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        // Both geocoders exist from construction and are always destroyed; mPoiSearch is
        // null-checked because it is only created in initView.
        mGeoCoder.destroy();
        mMyLocationGeoCoder.destroy();
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        // super.onDestroy runs after all map, location and search resources have been released.
        super.onDestroy();
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // Only successful events are acted on here; a successful meeting location save ends the
        // screen.
        if(event.isSuccess()){
            if(event.getEventCode() == EventCode.HTTP_SETMEETLOCATION){
                CommonUtils.showToast("设置成功");
                finish();
            }
            if (event.getEventCode() == EventCode.HTTP_GETMEETUSERPOS) {
                GetMeetUserPosResponseParams params = (GetMeetUserPosResponseParams) event.getReturnParamAtIndex(0);
                Log.e("userBeans", new Gson().toJson(params));
                // An empty reply or a null source list leaves the member lists as they were.
                if (params == null || params.getInfo() == null || params.getInfo().size() <= 0) {
                    return;
                }
                if (params.getInfo().get(0).getSource() == null) {
                    return;
                }
                // Only the first info entry's source list is read.
                List<MeetUserPosSourceBean> list = params.getInfo().get(0).getSource();
                userBeans = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Members whose role is null or anything other than exactly "Joiner" are
                    // dropped; e.g. roles [other, Joiner, null, Joiner] leave 2 members.
                    if (list.get(i).getMeetUserRole() == null || !list.get(i).getMeetUserRole().equals("Joiner")) {
                        continue;
                    }
                    userBeans.add(list.get(i));
                }
                Log.e("userBeans", new Gson().toJson(userBeans));
                // With more than maxCount members the extra ones are reachable only through
                // tvMore; otherwise the whole list shows inline and tvMore is hidden.
                if(userBeans.size()>maxCount){
                    userBeansMini= userBeans.subList(0,maxCount);
                    tvMore.setVisibility(View.VISIBLE);
                }else{
                    userBeansMini=userBeans;
                    tvMore.setVisibility(View.GONE);
                }

                // checkAll starts checked only if every member's navigation is non-null and not
                // "0"; with no members at all it is still checked.
                boolean isAllChecked = true;
                for (int i = 0; i < userBeans.size(); i++) {
                    if (userBeans.get(i).getNavigation() == null) {
                        isAllChecked = false;
                        break;
                    }
                    if (userBeans.get(i).getNavigation().equals("0")) {
                        isAllChecked = false;
                        break;
                    }
                }
                lockCheckAll = true;
                if (isAllChecked) {
                    checkAll.setChecked(true);
                } else {
                    checkAll.setChecked(false);
                }
                lockCheckAll = false;
                memberAdapter.setData(userBeansMini);
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void loadData() {
        // Loads the next page: results are appended with addAll, whereas refreshData replaces
        // them. The listener is set again before each search, so the reply updates the state of
        // this kind of request.
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            public void onGetPoiResult(PoiResult result) {
                //获取POI检索结果
                if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    showToast("未找到结果");
                    isLoading = false;
                    return;
                }
                List<PoiInfo> poiList = result.getAllPoi();
                isLoading = false;
                if (poiList != null) {
                    poiAdapter.addAll(poiList);
                    // Whether there is any data is judged from the activity's list, not from this
                    // page alone.
                    if (list.size() <= 0) {
                        setNoData(true);
                    } else {
                        setNoData(false);
                        // A page shorter than pageSize marks the end and shows the no-more footer;
                        // a full page advances page for the next load.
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
                poiAdapter.notifyDataSetChanged();

            }

            // This and the PoiDetailSearchResult variant only toast on a missing result; this
            // class starts no detail search.
            public void onGetPoiDetailResult(PoiDetailResult result) {
                //获取Place详情页检索结果
                if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    showToast("未找到详细结果");
                }
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                if (poiDetailSearchResult == null || poiDetailSearchResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    showToast("未找到详细结果");
                }
            }
        });


        // The keyword search is centred on mCity, which may still be null before the first reverse
        // geocode; cityLimit(false) also admits results outside that city.
        PoiCitySearchOption option =new PoiCitySearchOption();
        option.city(mCity);
        option.keyword(edtSearch.getText().toString());
        // Ten results per page, requested at the inherited page counter.
        option.pageCapacity(10);
        option.pageNum(page);
        option.cityLimit(false);
        mPoiSearch.searchInCity(option);
    }

    @Override
    protected void refreshData() {
        // Runs the same search as loadData, but the reply replaces the results and also stops the
        // refresh spinner; page is used as it stands.
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            public void onGetPoiResult(PoiResult result) {
                //获取POI检索结果
                if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    showToast("未找到结果");
                    isRefreshing = false;
                    return;
                }
                List<PoiInfo> poiList = result.getAllPoi();
                if (poiList != null) {
                    poiAdapter.updateData(poiList);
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
                swipeRefreshLayout.setRefreshing(false);
                poiAdapter.notifyDataSetChanged();
                isRefreshing = false;

            }

            public void onGetPoiDetailResult(PoiDetailResult result) {
                //获取Place详情页检索结果
                if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    showToast("未找到详细结果");
                }
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                if (poiDetailSearchResult == null || poiDetailSearchResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    showToast("未找到详细结果");
                }
            }
        });


        PoiCitySearchOption option =new PoiCitySearchOption();
        option.city(mCity);
        option.keyword(edtSearch.getText().toString());
        option.pageCapacity(10);
        option.pageNum(page);
        option.cityLimit(false);
        mPoiSearch.searchInCity(option);
    }


    /**
     * 自定义百度地图定位监听
     */
    private class MeetLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive after onDestroy has released the map view are dropped.
            if (location == null || mMapView == null) {
                return;
            }
            if (isFirstLoc) {
                isFirstLoc = false;
                // The first fix fills mPoint and meetLocation's coordinates; the address follows
                // later through mGeoCoder's reply.
                mPoint = new LatLng(location.getLatitude(), location.getLongitude());
                meetLocation.setLat(location.getLatitude() + "");
                meetLocation.setLng(location.getLongitude() + "");
                initMarkPoint(mPoint);
                ReverseGeoCodeOption op = new ReverseGeoCodeOption();
                op.location(mPoint);
                mGeoCoder.reverseGeoCode(op);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(mPoint);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
            }
        }
    }
    /**
     * 自定义百度地图状态监听，客户移动地图后，刷新标记位置
     */
    private class MyMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
        /**
         * Only the finish callback acts; start and in-progress changes are ignored, so geocoding
         * runs once per gesture.
         */
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // A programmatic move after picking a search result also ends here. Skipping that one
            // pass keeps the picked POI's name and coordinates in meetLocation instead of replacing
            // them with a reverse-geocoded address. The flag is consumed, so the next user drag is
            // handled normally.
            if(isPoiSearch){//是否是来自搜索，搜索跳转地址会触发地理编码
                isPoiSearch=false;
                return;
            }
            // Any finished pan or zoom makes the map centre the chosen meeting point. The marker,
            // mPoint and meetLocation coordinates follow the centre, and mGeoCoder then fills in
            // the address and city.
            initMarkPoint(mapStatus.target);
            mPoint = mapStatus.target;
            meetLocation.setLat(mapStatus.target.latitude + "");
            meetLocation.setLng(mapStatus.target.longitude + "");
            ReverseGeoCodeOption op = new ReverseGeoCodeOption();
            op.location(mapStatus.target);
            mGeoCoder.reverseGeoCode(op);

        }
    }
}
