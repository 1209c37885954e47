/*
 * Drives a map over a group chat through a chain of requests. Each tick fetches the group, and
 * only a reply that shows map mode on sends out the requests for member positions, arrivals and
 * tracks; their replies fill the adapters and redraw the head markers. The tracks, positions, meet
 * point and marker views stay in fields between ticks, so each reply builds on what earlier ones
 * left. Actions from the dialogs send their own request and, on success, reload at once instead of
 * waiting for the next tick. destroy() stops the tick, makes late replies do nothing and destroys
 * the MapView.
 */
package com.app.quaner.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.adapter.InUserAdapter;
import com.app.quaner.adapter.SpeedAdapter;
import com.app.quaner.adapter.UnInAdapter;
import com.app.quaner.bean.GroupRoleType;
import com.app.quaner.bean.MapPostionBean;
import com.app.quaner.bean.MeetUserPosSourceBean;
import com.app.quaner.bean.MeetUserRoleType;
import com.app.quaner.bean.MyJuDian;
import com.app.quaner.bean.MyLine;
import com.app.quaner.bean.OpenPosType;
import com.app.quaner.bean.PositionBean;
import com.app.quaner.bean.UnArriveBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.request.FriendGroupIdInfoBean;
import com.app.quaner.net.request.GetGroupInfoBean;
import com.app.quaner.net.request.GroupIdBean;
import com.app.quaner.net.request.MeetLocusInfoBean;
import com.app.quaner.net.request.SetMeetLocationBean;
import com.app.quaner.net.request.SettingMyGroupInfoBean;
import com.app.quaner.net.request.SettingOpenPosInfoBean;
import com.app.quaner.net.response.GetGroupInfoByIdParams;
import com.app.quaner.net.response.GetJoinMeetUserLocusResponseParams;
import com.app.quaner.net.response.GetMeetInUserResponseBean;
import com.app.quaner.net.response.GetMeetInUserResponseParams;
import com.app.quaner.net.response.GetMeetUserPosResponseParams;
import com.app.quaner.net.response.GroupBeanInfo;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.MeetUserLocusBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;
import com.app.quaner.utils.MapDrawUtils;
import com.app.quaner.utils.MapUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.ChongSheJuDianDialog;
import com.app.quaner.view.OpenOrCloseMapDialog;
import com.app.quaner.view.SetJuDianDialog;
import com.app.quaner.view.TraceSetDialog;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * The live map of a group's chat, over the messages of MyNewChatFragment while the group's map mode
 * is on. Every REFRESH_MS it reloads the group (GETGROUPBYID: map mode, meet point), then the
 * members on the map (GETMEETUSERPOS), the arrivals (GETMEETINUSER) and the joiners' tracks
 * (GETJOINMEETUSERLOCUS). A member's head opens SetJuDianDialog, the meet point
 * ChongSheJuDianDialog, "地图模式" the owner's OpenOrCloseMapDialog, "行踪" the TraceSetDialog, the
 * arrivals line the lists of who arrived, who is on the way and who watches, and the watchers'
 * names the group's visitors (ObserveActivity). Opened from a groups
 * list row's map (map_type "all") the map is shown large.
 */
public class MeetMapPart implements EventManager.OnEventListener {

    /**
     * Ten seconds between reloads; the tick posts itself again after each refresh.
     */
    static final long REFRESH_MS = 10000;
    /** Metres per second of each TravelModeType (car, bicycle, walk, bus, motorcycle), for the time left. */
    private static final double[] SPEEDS = {11, 4, 1.2, 6, 9};

    private final MyNewChatFragment fragment;
    private final Context context;
    private final String chatId;
    /**
     * The signed-in user's id, or "" when no user is stored; showMember compares it with a
     * member's id to offer the actions for the user's own head.
     */
    private final String myId;
    private final View flMap;
    private final View llArrive;
    private final View tvTrace;
    private final MapView mapView;
    private final TextView tvMapMode;
    private final TextView tvPoint;
    private final TextView tvArrive;
    private final TextView tvObserve;
    /**
     * The members drawn on the map; kept across ticks because clearDuplicatePosData reads the
     * previous entries.
     */
    private final List<MapPostionBean> positions = new ArrayList<>();
    /**
     * Passed to SpeedAdapter and to getMaxAndMinPoint when the map is fitted.
     */
    private final List<MyLine> lines = new ArrayList<>();
    /**
     * Each user's track points by user id, from the last tracks reply; showMembers reads it for
     * the navigating lines.
     */
    private final Map<String, List<LatLng>> tracks = new HashMap<>();
    /**
     * Every view added to the MapView by addMarker, so that draw() can remove them all before
     * adding new ones.
     */
    private final List<View> markers = new ArrayList<>();
    private final SpeedAdapter speedAdapter;
    private final InUserAdapter inAdapter;
    private final UnInAdapter unInAdapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper: a refresh, then itself again after REFRESH_MS, until destroy()
     * removes it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            refresh();
            handler.postDelayed(this, REFRESH_MS);
        }
    };
    private GroupBeanInfo group;
    /**
     * The meet point now drawn; its position is compared with each group reply to tell whether the
     * point moved.
     */
    private MyJuDian juDian;
    /** The day of the tracks shown (yyyy-MM-dd); null for today. */
    private String trackDay;
    private OverlayManager trackOverlay;
    /**
     * Set by destroy(); replies that arrive afterwards are dropped.
     */
    private boolean destroyed;

    /** Puts the map part on top of the chat's content and starts loading the group's map. */
    public MeetMapPart(MyNewChatFragment fragment, String chatId, ViewGroup content) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.chatId = chatId;
        LoginOrRegisterResponseInfoBean me = PreManager.get(MyApplication.instance, "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
        myId = me == null ? "" : me.getId();
        View root = LayoutInflater.from(context).inflate(R.layout.part_meet_map, content, false);
        // Index 0 puts the map part before the views the content already holds.
        content.addView(root, 0);
        flMap = root.findViewById(R.id.fl_map);
        llArrive = root.findViewById(R.id.ll_arrive);
        tvTrace = root.findViewById(R.id.tv_trace);
        mapView = root.findViewById(R.id.mv_map);
        tvMapMode = root.findViewById(R.id.tv_map_mode);
        tvPoint = root.findViewById(R.id.tv_point);
        tvArrive = root.findViewById(R.id.tv_arrive);
        tvObserve = root.findViewById(R.id.tv_observe);
        if ("all".equals(fragment.requireArguments().getString("map_type"))) {
            // Opened with map_type "all", the map frame is made 420 dp high.
            flMap.getLayoutParams().height = CommonUtils.dip2px(context, 420);
        }
        mapView.showZoomControls(false);
        speedAdapter = new SpeedAdapter(context, lines);
        ((ListView) root.findViewById(R.id.lv_speed)).setAdapter(speedAdapter);
        inAdapter = new InUserAdapter(context, new ArrayList<>());
        ((ListView) root.findViewById(R.id.lv_in)).setAdapter(inAdapter);
        unInAdapter = new UnInAdapter(context, new ArrayList<>());
        ((ListView) root.findViewById(R.id.lv_unin)).setAdapter(unInAdapter);
        tvMapMode.setOnClickListener(v -> showMapMode());
        tvTrace.setOnClickListener(v -> showTraceSet());
        // The arrivals line shows or hides the lists below it on each tap.
        tvArrive.setOnClickListener(v -> llArrive.setVisibility(llArrive.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        tvObserve.setOnClickListener(v -> {
            if (group != null) {
                context.startActivity(new Intent(context, ObserveActivity.class).putExtra(ObserveActivity.KEY_DATA, group.getId()));
            }
        });
        // The first load runs on the next main-loop pass, not inside the constructor.
        handler.post(tick);
    }

    public void destroy() {
        // Replies already in flight still reach onEventRunEnd, so the flag is set before the
        // MapView is torn down.
        destroyed = true;
        handler.removeCallbacks(tick);
        mapView.onDestroy();
    }

    /** Loads the group again, and with its map on, what is on the map. */
    void refresh() {
        GetGroupInfoBean bean = new GetGroupInfoBean();
        bean.setHxGroupId(chatId);
        // Only this request is sent here; showGroup sends the others when the reply shows map mode
        // on.
        push(EventCode.HTTP_GETGROUPBYID, bean, ActionType.GETGROUPBYID);
    }

    private void push(int code, Object bean, String action) {
        // Registers this part as the listener for the reply, so onEventRunEnd here handles it
        // rather than the fragment's.
        AndroidEventManager.getInstance().pushEventEx(code, this, CommonUtils.getParams(bean, action));
    }

    @Override
    public void onEventRunEnd(Event event) {
        if (destroyed) {
            return;
        }
        int code = event.getEventCode();
        if (!event.isSuccess()) {
            // The periodic loads fail quietly (the map mode may just have been closed).
            if (code != EventCode.HTTP_GETGROUPBYID && code != EventCode.HTTP_GETMEETUSERPOS
                    && code != EventCode.HTTP_GETMEETINUSER && code != EventCode.HTTP_GETJOINMEETUSERLOCUS) {
                CommonUtils.showToast(event.getFailMessage());
            }
            return;
        }
        if (code == EventCode.HTTP_GETGROUPBYID) {
            GetGroupInfoByIdParams params = (GetGroupInfoByIdParams) event.getReturnParamAtIndex(0);
            // A missing or empty info list leaves the last group shown.
            if (params.getInfo() != null && !params.getInfo().isEmpty()) {
                showGroup(params.getInfo().get(0));
            }
        } else if (code == EventCode.HTTP_GETMEETUSERPOS) {
            showMembers((GetMeetUserPosResponseParams) event.getReturnParamAtIndex(0));
        } else if (code == EventCode.HTTP_GETMEETINUSER) {
            inAdapter.updateData(((GetMeetInUserResponseParams) event.getReturnParamAtIndex(0)).getInfo());
        } else if (code == EventCode.HTTP_GETJOINMEETUSERLOCUS) {
            showTracks(((GetJoinMeetUserLocusResponseParams) event.getReturnParamAtIndex(0)).getInfo());
        } else {
            // Any other success comes from a dialog action: SETMEETLOCATION, CLOSEMEETNULL and
            // SETTINGOPENPOS get a toast, and every such action reloads at once.
            if (code == EventCode.HTTP_SETMEETLOCATION) {
                CommonUtils.showToast("设置成功");
            } else if (code == EventCode.HTTP_CLOSEMEETNULL) {
                CommonUtils.showToast("聚点已关闭");
            } else if (code == EventCode.HTTP_SETTINGOPENPOS) {
                CommonUtils.showToast("已关闭您的位置共享");
            }
            refresh();
        }
    }

    // ---- the group and its meet point ----

    private void showGroup(GroupBeanInfo info) {
        group = info;
        // Map mode is on only when hasMeet is the text "true".
        boolean open = "true".equals(info.getHasMeet());
        tvMapMode.setText(open ? "地图模式：开" : "地图模式：关");
        flMap.setVisibility(open ? View.VISIBLE : View.GONE);
        tvTrace.setVisibility(open ? View.VISIBLE : View.GONE);
        if (!open) {
            showClosed();
            return;
        }
        // A missing lat or lng counts as no meet point.
        LatLng point = CommonUtils.isLocationEmpty(info.getLat()) || CommonUtils.isLocationEmpty(info.getLng())
                ? null : new LatLng(Double.parseDouble(info.getLat()), Double.parseDouble(info.getLng()));
        if (point == null) {
            juDian = null;
            tvPoint.setText("未设置聚点");
        } else if (juDian == null || point.latitude != juDian.getPosition().latitude || point.longitude != juDian.getPosition().longitude) {
            juDian = new MyJuDian();
            juDian.setPosition(point);
            PositionBean position = new PositionBean();
            position.setLat(info.getLat());
            position.setLng(info.getLng());
            new MapUtils().search(position, address -> tvPoint.setText("聚点：" + address));
        }
        GroupIdBean bean = new GroupIdBean();
        bean.setFriendGroupId(info.getId());
        // The three requests go out together, and their replies may come back in any order.
        push(EventCode.HTTP_GETMEETUSERPOS, bean, ActionType.GETMEETUSERPOS);
        push(EventCode.HTTP_GETMEETINUSER, bean, ActionType.GETMEETINUSER);
        MeetLocusInfoBean locus = new MeetLocusInfoBean();
        locus.setFriendGroupId(info.getId());
        // A null trackDay asks for today's tracks; a day picked under 行踪 stays in use on later
        // ticks.
        locus.setDate(trackDay);
        push(EventCode.HTTP_GETJOINMEETUSERLOCUS, locus, ActionType.GETJOINMEETUSERLOCUS);
    }

    /** With the map mode off nothing is shown on the map. */
    private void showClosed() {
        flMap.setVisibility(View.GONE);
        tvTrace.setVisibility(View.GONE);
        llArrive.setVisibility(View.GONE);
        tvPoint.setText("");
        juDian = null;
        // With positions emptied and juDian null, the draw() below removes every marker and adds
        // none.
        positions.clear();
        speedAdapter.updateData(null);
        showTracks(null);
        draw();
    }

    // ---- members ----

    private void showMembers(GetMeetUserPosResponseParams params) {
        // Only the first info entry's source list is read; a missing list becomes empty.
        List<MeetUserPosSourceBean> all = params.getInfo() == null || params.getInfo().isEmpty() || params.getInfo().get(0).getSource() == null
                ? new ArrayList<>() : new ArrayList<>(params.getInfo().get(0).getSource());
        List<MeetUserPosSourceBean> joiners = new ArrayList<>();
        List<UnArriveBean> onTheWay = new ArrayList<>();
        for (MeetUserPosSourceBean member : all) {
            // Only joiners count toward arrivals and the on-the-way list; other roles stay in all
            // for the watcher count and names.
            if (!MeetUserRoleType.JOINER.getType().equals(member.getMeetUserRole())) {
                continue;
            }
            joiners.add(member);
            if (!"true".equals(member.getArrive())) {
                UnArriveBean bean = new UnArriveBean();
                bean.setUserId(member.getUserId());
                bean.setNickName(member.getNickName());
                bean.setHeadUrl(member.getPortraitUrl());
                // metresLeft gives -1 without a meet point or without the member's position; that
                // shows as 位置未知 with no time.
                int metres = metresLeft(member);
                bean.setDistance(metres < 0 ? "位置未知" : CommonUtils.getDistance(metres));
                bean.setTime(metres < 0 ? "" : CommonUtils.getDuration(secondsLeft(member, metres)));
                onTheWay.add(bean);
            }
        }
        tvArrive.setText("已到达 " + MapDrawUtils.getArriveCount(joiners) + " 人 · 未到达 " + MapDrawUtils.getUnArriveCount(joiners)
                + " 人 · 围观 " + MapDrawUtils.getObserveCount(all) + " 人");
        tvObserve.setText("围观：" + MapDrawUtils.getObserveList(all));
        unInAdapter.updateData(onTheWay);
        // Keeps the joiners who share a position, with their previous data for the heading.
        MapDrawUtils.clearDuplicatePosData(positions, params);
        List<MyLine> navigating = new ArrayList<>();
        for (MapPostionBean position : positions) {
            MeetUserPosSourceBean member = position.getData();
            // A line is made only for members whose navigation is "1", and only while a meet point
            // exists.
            if (juDian != null && "1".equals(member.getNavigation())) {
                MyLine line = new MyLine();
                line.setBean(position);
                line.setDistance(metresLeft(member));
                line.setDuration(secondsLeft(member, line.getDistance()));
                line.setArrive("true".equals(member.getArrive()));
                // Points come from whichever tracks reply came last, which may belong to the
                // previous tick; a member without a track gets no points.
                line.setPoints(tracks.containsKey(member.getUserId()) ? tracks.get(member.getUserId()) : Collections.<LatLng>emptyList());
                navigating.add(line);
            }
        }
        speedAdapter.updateData(navigating);
        draw();
    }

    /** Metres from the member to the meet point; -1 without either. */
    private int metresLeft(MeetUserPosSourceBean member) {
        if (juDian == null || CommonUtils.isLocationEmpty(member.getLat()) || CommonUtils.isLocationEmpty(member.getLng())) {
            return -1;
        }
        // DistanceUtil gives metres as a double; the cast drops the fraction, so 152.8 m becomes
        // 152.
        return (int) DistanceUtil.getDistance(latLng(member), juDian.getPosition());
    }

    private static int secondsLeft(MeetUserPosSourceBean member, int metres) {
        // A missing travel mode counts as mode 0.
        int mode = member.getTravelMode() == null ? 0 : Integer.parseInt(member.getTravelMode());
        // Any mode past the end of SPEEDS falls back to the first speed. Example: mode "2" and 600
        // m give 600 / 1.2 = 500 seconds; mode "7" and 1100 m use 11 m/s and give 100 seconds.
        return (int) (metres / SPEEDS[mode < SPEEDS.length ? mode : 0]);
    }

    private static LatLng latLng(MeetUserPosSourceBean member) {
        return new LatLng(Double.parseDouble(member.getLat()), Double.parseDouble(member.getLng()));
    }

    /** The members' heads and the meet point at their places; the map shows them all unless the user zoomed in. */
    private void draw() {
        // Markers are rebuilt on every draw; the old views are removed first, or each tick would
        // stack a new head on the old one.
        for (View marker : markers) {
            mapView.removeView(marker);
        }
        markers.clear();
        // Every marker, head or meet point, is 40 dp square.
        int size = CommonUtils.dip2px(context, 40);
        for (MapPostionBean position : positions) {
            MeetUserPosSourceBean member = position.getData();
            View head = LayoutInflater.from(context).inflate(R.layout.view_chathead, mapView, false);
            ImageView ivHead = head.findViewById(R.id.iv_head);
            if (CommonUtils.isEmpty(member.getPortraitUrl())) {
                GlideUtils.glideRound3(context, R.drawable.icon_quaner_head, ivHead);
            } else {
                GlideUtils.glideRound3(context, CommonUtils.dealUrl(member.getPortraitUrl()), ivHead);
            }
            head.setTag(member.getUserId());
            // The member is captured per marker, so a tap opens the menu with that member's data
            // as of this draw.
            head.setOnClickListener(v -> showMember(member));
            addMarker(head, latLng(member), size);
        }
        if (juDian != null) {
            ImageView point = new ImageView(context);
            point.setImageResource(R.drawable.icon_mylocation);
            point.setTag("judian");
            point.setOnClickListener(v -> showPointMenu());
            addMarker(point, juDian.getPosition(), size);
        }
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        // && binds tighter than ||, so the fit is skipped when fragment.zoomMap is set, when the
        // map has no size yet, or when there is neither a meet point nor a member.
        if (fragment.zoomMap || width == 0 || height == 0 || juDian == null && positions.isEmpty()) {
            return;
        }
        // The two corners bound the meet point, the members and the lines; the bounds are fitted
        // with no padding.
        List<LatLng> corners = MapDrawUtils.getMaxAndMinPoint(juDian, positions, lines, width, height);
        LatLngBounds bounds = new LatLngBounds.Builder().include(corners.get(0)).include(corners.get(1)).build();
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds, 0, 0, 0, 0));
    }

    private void addMarker(View view, LatLng at, int size) {
        mapView.addView(view, new MapViewLayoutParams.Builder().position(at).width(size).height(size)
                .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).build());
        markers.add(view);
    }

    /** A member's menu: make the place the meet point, zoom in; for oneself also navigation, travel mode and sharing off. */
    private void showMember(MeetUserPosSourceBean member) {
        LatLng at = latLng(member);
        // Only for the user's own head does the dialog show the navigation entry.
        boolean mine = myId.equals(member.getUserId());
        SetJuDianDialog dialog = new SetJuDianDialog(context);
        dialog.setData(at, CommonUtils.isEmpty(member.getNickName()) ? member.getUserId() : member.getNickName());
        dialog.setGroupId(group.getId());
        dialog.setUserId(member.getUserId());
        dialog.setEnlargeData(at, mapView, fragment);
        dialog.setChuxingData(member);
        dialog.setTvSetNavigationVisible(mine);
        dialog.setJuDianListener(new SetJuDianDialog.SetJuDianListener() {
            @Override
            public void setJuDian(LatLng position, String name) {
                SetMeetLocationBean bean = new SetMeetLocationBean();
                bean.setFriendGroupId(group.getId());
                bean.setLat(String.valueOf(position.latitude));
                bean.setLng(String.valueOf(position.longitude));
                bean.setAddress(name);
                push(EventCode.HTTP_SETMEETLOCATION, bean, ActionType.SETMEETLOCATION);
            }

            @Override
            public void closeLocation() {
                SettingOpenPosInfoBean bean = new SettingOpenPosInfoBean();
                bean.setOpenPos(OpenPosType.CLOSE.getType());
                push(EventCode.HTTP_SETTINGOPENPOS, bean, ActionType.SETTINGOPENPOS);
            }
        });
        dialog.setNavigationListener((userId, status) -> {
            SettingMyGroupInfoBean.NavigationStatus navigation = new SettingMyGroupInfoBean.NavigationStatus();
            navigation.setUserId(userId);
            // The dialog passes the current navigation status, and the request sends the opposite:
            // "1" becomes "0", anything else becomes "1".
            navigation.setNavigation("1".equals(status) ? "0" : "1");
            SettingMyGroupInfoBean bean = new SettingMyGroupInfoBean();
            bean.setFriendGroupId(group.getId());
            bean.setEditNavigations(Collections.singletonList(navigation));
            // Sent through this part's listener, so its success runs refresh().
            push(EventCode.HTTP_SETTINGMYGROUP_OPEN, bean, ActionType.SETTINGMYGROUP);
        });
        // The dialog saves a travel mode change itself; this only reloads.
        dialog.setChuxingListener(this::refresh);
        dialog.show();
    }

    /** The meet point's menu: travel mode, a new point, close it, forward it to another group. */
    private void showPointMenu() {
        ChongSheJuDianDialog dialog = new ChongSheJuDianDialog(context);
        // The meet point marker is drawn only after a group reply with map mode on, so group is
        // set whenever this menu opens.
        dialog.setData(group.getId(), group.getLat(), group.getLng(), group.getHuanXinGroupId(), group.getNotice());
        dialog.setJuDianListener(new ChongSheJuDianDialog.JuDianListener() {
            @Override
            public void refresh() {
                MeetMapPart.this.refresh();
            }

            @Override
            public void closeMeetNull() {
                FriendGroupIdInfoBean bean = new FriendGroupIdInfoBean();
                bean.setFriendGroupId(group.getId());
                push(EventCode.HTTP_CLOSEMEETNULL, bean, ActionType.CLOSEMEETNULL);
            }
        });
        dialog.show();
    }

    private void showMapMode() {
        if (group == null) {
            return;
        }
        OpenOrCloseMapDialog dialog = new OpenOrCloseMapDialog(context);
        // The owner role is passed as MAIN and every other role as COMMON; the dialog reports a
        // non-owner through roleFaile.
        dialog.setData(group, GroupRoleType.MAIN.getType().equals(group.getGroupRole()) ? GroupRoleType.MAIN : GroupRoleType.COMMON);
        dialog.setOpenOrCloseListener(new OpenOrCloseMapDialog.OpenOrCloseListener() {
            @Override
            public void refresh() {
                MeetMapPart.this.refresh();
            }

            @Override
            public void mapClosed() {
                // Closing clears the map at once, before the next group reply confirms it.
                showClosed();
            }

            @Override
            public void roleFaile() {
                CommonUtils.showToast("非群主，无法使用此功能");
            }
        });
        dialog.show();
    }

    // ---- tracks ----

    private void showTracks(List<MeetUserLocusBean> list) {
        // Old tracks and their overlay are dropped before the new ones are added, so a null list
        // only clears the tracks from the map.
        tracks.clear();
        if (trackOverlay != null) {
            trackOverlay.removeFromMap();
        }
        List<OverlayOptions> options = new ArrayList<>();
        for (MeetUserLocusBean track : list == null ? Collections.<MeetUserLocusBean>emptyList() : list) {
            List<LatLng> points = new ArrayList<>();
            for (MeetUserLocusBean.PointBean point : track.getLocus()) {
                points.add(new LatLng(Double.parseDouble(point.getLat()), Double.parseDouble(point.getLng())));
            }
            tracks.put(track.getUserId(), points);
            // A single point is kept for the lines but not drawn, since a polyline needs two
            // points.
            if (points.size() > 1) {
                options.add(new PolylineOptions().points(points).color(Color.rgb(0x1E, 0x88, 0xE5)));
            }
        }
        // The overlay returns the options collected above; keeping it in trackOverlay lets the
        // next call remove them.
        trackOverlay = new OverlayManager(mapView.getMap()) {
            @Override
            public List<OverlayOptions> getOverlayOptions() {
                return options;
            }
        };
        trackOverlay.addToMap();
    }

    /** 行踪: the tracks of another day, shared, or the map saved as a picture. */
    private void showTraceSet() {
        TraceSetDialog dialog = new TraceSetDialog(context);
        dialog.setListener(new TraceSetDialog.TraceLocationListener() {
            @Override
            public void selectDate() {
                Calendar today = Calendar.getInstance();
                new DatePickerDialog(context, (picker, year, month, day) -> {
                    // DatePicker months count from 0, so month + 1 is written, and month 0 becomes
                    // "01"; zero padding gives the yyyy-MM-dd form.
                    trackDay = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                    // Reloads now, so the chosen day's tracks replace the ones shown without
                    // waiting for the tick.
                    refresh();
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
            }

            @Override
            public void selectShare() {
                OnekeyShare share = new OnekeyShare();
                share.setTitle("行踪");
                // The shared text is the meet point line and the arrivals line as they read now.
                share.setText(tvPoint.getText() + " " + tvArrive.getText());
                share.show(context);
            }

            @Override
            public void selectSave() {
                // The bitmap takes the map frame's size at this moment and holds what the frame
                // draws.
                Bitmap bitmap = Bitmap.createBitmap(flMap.getWidth(), flMap.getHeight(), Bitmap.Config.ARGB_8888);
                flMap.draw(new Canvas(bitmap));
                try {
                    // The current time in milliseconds makes each file name new.
                    CommonUtils.saveFile(context, bitmap, "trace_" + System.currentTimeMillis() + ".jpg", CommonUtils.getSaveDir());
                    CommonUtils.showToast("图片已保存");
                } catch (IOException e) {
                    CommonUtils.showToast("保存失败");
                }
            }
        });
        dialog.show();
    }
}
