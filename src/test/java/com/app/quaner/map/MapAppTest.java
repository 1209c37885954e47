package com.app.quaner.map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.app.quaner.AppTest;
import com.app.quaner.activity.ChatActivity;
import com.app.quaner.activity.MainActivity;
import com.app.quaner.bean.MeetUserPosSourceBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.GroupIdBean;
import com.app.quaner.net.request.SetMeetLocationBean;
import com.app.quaner.net.request.VipInfoBean;
import com.app.quaner.net.response.GetMeetUserPosResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.utils.PreManager;
import com.baidu.mapapi.search.core.PoiInfo;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Base of the map tests: users, VIP, groups, map mode, meet points and the users' positions, made
 * through the app's own requests and its location upload (the location stand-in's settings).
 */
public abstract class MapAppTest extends AppTest {

    /** 王府井步行街 of the POI data, where the tests meet. */
    static final double POINT_LAT = 39.91485, POINT_LNG = 116.411024;
    /** Degrees of latitude per kilometre. */
    static final double KM = 1 / 111.195;

    /**
     * The logged-in user buys VIP with his wallet, charged through Alipay and confirmed by the
     * payment service (which tests alone do), and the app keeps his new profile.
     */
    static void vip(LoginOrRegisterResponseInfoBean user) {
        openWallet(user);
        chargePaid(user, "100");
        VipInfoBean plan = new VipInfoBean();
        plan.setId("1");
        Event bought = request(EventCode.HTTP_ZFVIP, ActionType.ZFVIP, plan);
        assertTrue(bought.getFailMessage(), bought.isSuccess());
        Event info = request(EventCode.HTTP_GETUSERINFO, ActionType.GETUSERINFO, new EmptyInfoBean());
        PreManager.put(app(), "LOGIN_USER_KEY", ((LoginRegisterResponseParams) info.getReturnParamAtIndex(0)).getInfo().get(0));
    }

    /** A group of the logged-in user with the members, known to his chat; its chat id. */
    static String group(LoginOrRegisterResponseInfoBean... members) {
        String hx = newGroup(members).getHuanXinGroupId();
        knows(hx);
        return hx;
    }

    static GroupIdBean groupIdBean(String groupId) {
        GroupIdBean bean = new GroupIdBean();
        bean.setFriendGroupId(groupId);
        return bean;
    }

    /** The logged-in VIP owner turns the group's map mode on; the server id of the group. */
    static String openMap(String hx) {
        String groupId = groupInfo(hx).getId();
        Event event = request(EventCode.HTTP_OPENPOINTMODEL, ActionType.OPENPOINTMODEL, groupIdBean(groupId));
        assertTrue(event.getFailMessage(), event.isSuccess());
        return groupId;
    }

    static void meetPoint(String groupId, double lat, double lng) {
        SetMeetLocationBean bean = new SetMeetLocationBean();
        bean.setFriendGroupId(groupId);
        bean.setLat(String.valueOf(lat));
        bean.setLng(String.valueOf(lng));
        bean.setAddress("聚点");
        assertTrue(request(EventCode.HTTP_SETMEETLOCATION, ActionType.SETMEETLOCATION, bean).isSuccess());
    }

    /** The members on the group's map, as the logged-in member gets them. */
    static List<MeetUserPosSourceBean> members(String groupId) {
        return ((GetMeetUserPosResponseParams) request(EventCode.HTTP_GETMEETUSERPOS, ActionType.GETMEETUSERPOS,
                groupIdBean(groupId)).getReturnParamAtIndex(0)).getInfo().get(0).getSource();
    }

    static MeetUserPosSourceBean member(String groupId, LoginOrRegisterResponseInfoBean user) {
        for (MeetUserPosSourceBean member : members(groupId)) {
            if (member.getUserId().equals(user.getId())) {
                return member;
            }
        }
        return null;
    }

    /** The device is at the place: the location stand-in reports it at the next fix. */
    static void place(double lat, double lng) {
        System.setProperty("quaner.location.lat", String.valueOf(lat));
        System.setProperty("quaner.location.lng", String.valueOf(lng));
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /**
     * The logged-in member of the group is at the place: the app's location upload (as MainActivity
     * runs it) sends one fix, seen on the group's map.
     */
    static void at(LoginOrRegisterResponseInfoBean user, String groupId, double lat, double lng) {
        place(lat, lng);
        stopLocation();
        MainActivity.needUpload = true;
        MainActivity.initUploadLocation();
        waitFor(() -> String.valueOf(lat).equals(member(groupId, user).getLat()));
        stopLocation();
    }

    /** Stops the upload's location client that an earlier step or test left running. */
    static void stopLocation() {
        if (MainActivity.mLocationClient != null) {
            MainActivity.mLocationClient.stop();
        }
    }

    /** The group's chat, as opened from the groups list row's messages. */
    static ChatActivity chat(String hx) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent(app(), ChatActivity.class)
                .putExtra(ChatActivity.KEY_ID, hx).putExtra(ChatActivity.KEY_MAP_TYPE, "chat")).setup().get();
    }

    /** Taps the row of the place in a picker's result list (its header is row 0). */
    static void pick(ListView results, String name) {
        for (int i = 1; i < results.getCount() - 1; i++) {
            if (name.equals(((PoiInfo) results.getItemAtPosition(i)).name)) {
                results.performItemClick(results.getAdapter().getView(i, null, results), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not found");
    }
}
