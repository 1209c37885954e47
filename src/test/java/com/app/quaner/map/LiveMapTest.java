/*
 * Tests the live map inside a group's ChatActivity and the screens around its meet point, all
 * built on the one fixture from meet(). meet() fills the five fields: three new users, a group of
 * two of them with its map opened, each user's reported position and a meet point, ending with the
 * owner logged in. Tests then switch user with logIn, open the chat or settings through
 * Robolectric, and click map markers found by view tag (a user id, or "judian" for the meet point)
 * and the buttons of the dialog each marker opens. They check both the screen and the backend
 * answers read back through request.
 */
package com.app.quaner.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.ChatActivity;
import com.app.quaner.activity.LateActivity;
import com.app.quaner.activity.ObserveActivity;
import com.app.quaner.activity.QuanerSetActivity;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GetTravelModeInfoBean;
import com.app.quaner.net.request.SetMeetJoinerInfoBean;
import com.app.quaner.net.request.SetMeetLateInfoBean;
import com.app.quaner.net.response.GetMeetInUserResponseBean;
import com.app.quaner.net.response.GetMeetInUserResponseParams;
import com.app.quaner.net.response.GetMeetLateResponseBean;
import com.app.quaner.net.response.GetMeetLateResponseParams;
import com.app.quaner.net.response.GetTravleResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** K4 the live map in a group's chat: members, meet point, arrivals, its dialogs and the late list. */
public class LiveMapTest extends MapAppTest {

    /**
     * Set by meet() before each test: owner only watches, onTheWay stands 1 km from the meet point
     * and there 50 m from it; hx is the group's chat id and groupId its backend id.
     */
    private LoginOrRegisterResponseInfoBean owner;
    private LoginOrRegisterResponseInfoBean onTheWay;
    private LoginOrRegisterResponseInfoBean there;
    private String hx;
    private String groupId;

    /**
     * The owner watches (SETMEETJOINER all but the owner), one member is 1 km from the meet point,
     * the other 50 m from it; the owner is logged in.
     */
    private void meet() {
        onTheWay = newUser();
        there = newUser();
        owner = newUser();
        vip(owner);
        hx = group(onTheWay, there);
        groupId = openMap(hx);
        SetMeetJoinerInfoBean joiners = new SetMeetJoinerInfoBean();
        joiners.setFriendGroupId(groupId);
        // Type "0" is sent right after the map opens; the chat test then counts owner as a watcher
        // (围观) and draws no marker for that user.
        joiners.setType("0");
        assertTrue(request(EventCode.HTTP_SETMEETJOINER, ActionType.SETMEETJOINER, joiners).isSuccess());
        // Positions differ from the point in latitude only, in KM steps: owner 3 km south, there
        // 0.05 km (50 m) north, onTheWay 1 km north. Each member logs in to the chat before
        // posting a position.
        at(owner, groupId, POINT_LAT - 3 * KM, POINT_LNG);
        logIn(there, hx);
        at(there, groupId, POINT_LAT + 0.05 * KM, POINT_LNG);
        logIn(onTheWay, hx);
        at(onTheWay, groupId, POINT_LAT + KM, POINT_LNG);
        logIn(owner, hx);
        // The meet point is set last, as the owner, after every position is posted.
        meetPoint(groupId, POINT_LAT, POINT_LNG);
    }

    /**
     * Sends GETMEETINUSER for the group and returns the user ids in its answer, in the backend's
     * order: the members counted as arrived.
     */
    private static List<String> arrived(String groupId) {
        List<String> ids = new ArrayList<>();
        for (GetMeetInUserResponseBean member : ((GetMeetInUserResponseParams) request(EventCode.HTTP_GETMEETINUSER,
                ActionType.GETMEETINUSER, groupIdBean(groupId)).getReturnParamAtIndex(0)).getInfo()) {
            ids.add(member.getUserId());
        }
        return ids;
    }

    /**
     * Builds a fresh row of the speed list at the position and returns its text, such as a
     * nickname followed by "： 已到达".
     */
    private static String speedRow(ChatActivity chat, int position) {
        ListView speed = chat.findViewById(R.id.lv_speed);
        return ((TextView) speed.getAdapter().getView(position, null, speed).findViewById(R.id.adapter_speed)).getText().toString();
    }

    @Test
    public void chatMapShowsWhoIsWhereAndTheMeetPointMoves() {
        meet();
        ChatActivity chat = chat(hx);
        MapView map = chat.findViewById(R.id.mv_map);
        // With there at 50 m, onTheWay at 1 km and owner watching, the counter reads 1 arrived, 1
        // not arrived and 1 watching, and only the two members get markers.
        waitFor(() -> "已到达 1 人 · 未到达 1 人 · 围观 1 人".equals(text(chat, R.id.tv_arrive)));
        assertNotNull(map.findViewWithTag(onTheWay.getId()));
        assertNotNull(map.findViewWithTag(there.getId()));
        assertNull(map.findViewWithTag(owner.getId()));
        assertEquals("围观：" + owner.getNickName() + " ", text(chat, R.id.tv_observe));
        // Earlier starts are cleared so that opened() finds the ObserveActivity started by the tap
        // on the watchers line; it lists the one watcher.
        shadowOf(chat).clearNextStartedActivities();
        chat.findViewById(R.id.tv_observe).performClick();
        ListView visitors = opened(chat, ObserveActivity.class).findViewById(R.id.lv_observe);
        waitFor(() -> visitors.getCount() == 1);
        ListView speed = chat.findViewById(R.id.lv_speed);
        // The speed list has a row for each of the two members; both rows are collected and
        // searched rather than read by position.
        assertEquals(2, speed.getCount());
        List<String> rows = new ArrayList<>();
        rows.add(speedRow(chat, 0));
        rows.add(speedRow(chat, 1));
        assertTrue(rows.toString(), rows.contains(there.getNickName() + "： 已到达"));

        // The member on the way becomes the meet point.
        map.findViewWithTag(onTheWay.getId()).performClick();
        // Once the point moves onto onTheWay, there is 0.95 km away (1 km − 0.05 km), so the
        // arrived list lv_in holds onTheWay alone.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_setpoint).performClick();
        waitForToast("设置成功");
        ListView in = chat.findViewById(R.id.lv_in);
        waitFor(() -> in.getCount() == 1 && onTheWay.getId().equals(((GetMeetInUserResponseBean) in.getItemAtPosition(0)).getUserId()));

        map.findViewWithTag("judian").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_closejudian).performClick();
        // Closing the meet point from its marker's dialog shows "未设置聚点" and removes the marker.
        waitFor(() -> "未设置聚点".equals(text(chat, R.id.tv_point)) && map.findViewWithTag("judian") == null);
    }

    @Test
    public void aTravelModeThatCannotBeReadIsTold() {
        meet();
        logIn(there, hx);
        ChatActivity chat = chat(hx);
        MapView map = chat.findViewById(R.id.mv_map);
        waitFor(() -> map.findViewWithTag("judian") != null);
        // there quits the group before asking for the travel mode from the meet-point dialog, so
        // the app toasts "你不是该圈儿成员".
        assertTrue(request(EventCode.HTTP_QUITMYFRIENDGROUP, ActionType.QUITMYFRIENDGROUP, groupIdBean(groupId)).isSuccess());
        map.findViewWithTag("judian").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_chuxing).performClick();
        waitForToast("你不是该圈儿成员");
    }

    @Test
    public void membersArriveWithin200MetresOfThePoint() {
        meet();
        // At the start only there, at 50 m, has arrived. Moving onTheWay to 300 m keeps it out and
        // 150 m brings it in, either side of the 200 m limit.
        assertEquals(List.of(there.getId()), arrived(groupId));
        logIn(onTheWay, hx);
        at(onTheWay, groupId, POINT_LAT + 0.3 * KM, POINT_LNG);
        assertEquals(List.of(there.getId()), arrived(groupId));
        at(onTheWay, groupId, POINT_LAT + 0.15 * KM, POINT_LNG);
        assertTrue(arrived(groupId).contains(onTheWay.getId()));
    }

    @Test
    public void ownMarkerSetsTravelModeNavigationAndSharing() {
        meet();
        logIn(onTheWay, hx);
        ChatActivity chat = chat(hx);
        MapView map = chat.findViewById(R.id.mv_map);
        waitFor(() -> map.findViewWithTag(onTheWay.getId()) != null);
        map.findViewWithTag(onTheWay.getId()).performClick();
        // tv_switch opens the travel-mode choice and tv_walk stores mode "2", read back through
        // GETTRAVELMODE from the first entry of its answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_switch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_walk).performClick();
        GetTravelModeInfoBean bean = new GetTravelModeInfoBean();
        bean.setFriendGroupId(groupId);
        waitFor(() -> "2".equals(((GetTravleResponseParams) request(EventCode.HTTP_GETTRAVELMODE, ActionType.GETTRAVELMODE, bean)
                .getReturnParamAtIndex(0)).getInfo().get(0).getTravelMode()));

        // Navigation off: no longer among those with the time left.
        ListView speed = chat.findViewById(R.id.lv_speed);
        waitFor(() -> speed.getCount() == 2);
        map.findViewWithTag(onTheWay.getId()).performClick();
        // Turning navigation off takes onTheWay out of the speed list, from 2 rows to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set_navigation).performClick();
        waitFor(() -> speed.getCount() == 1);

        // Sharing off: off the map.
        map.findViewWithTag(onTheWay.getId()).performClick();
        // Turning location sharing off toasts and removes onTheWay's marker from the map.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close_location).performClick();
        waitForToast("已关闭您的位置共享");
        waitFor(() -> map.findViewWithTag(onTheWay.getId()) == null);
    }

    @Test
    public void ownerMarksLatecomersAndNobodyElseCan() {
        meet();
        QuanerSetActivity settings = Robolectric.buildActivity(QuanerSetActivity.class,
                new Intent(app(), QuanerSetActivity.class).putExtra(QuanerSetActivity.KEY_DATA, hx)).setup().get();
        // The click is repeated until it starts an activity, because a click on the settings
        // screen may not start anything at first.
        waitFor(() -> {
            settings.findViewById(R.id.rl_lateset).performClick();
            return shadowOf(settings).peekNextStartedActivity() != null;
        });
        LateActivity late = opened(settings, LateActivity.class);
        ListView list = late.findViewById(R.id.lv_late);
        // The late list holds the two members; onTheWay's box is found by user id rather than by
        // position.
        waitFor(() -> list.getCount() == 2);
        for (int i = 0; i < list.getCount(); i++) {
            if (((GetMeetLateResponseBean) list.getItemAtPosition(i)).getUserId().equals(onTheWay.getId())) {
                CheckBox box = list.getAdapter().getView(i, null, list).findViewById(R.id.cb_late);
                box.performClick();
            }
        }
        waitFor(() -> "1".equals(lateOf(onTheWay)));
        assertEquals("0", lateOf(there));

        logIn(there, hx);
        SetMeetLateInfoBean bean = new SetMeetLateInfoBean();
        bean.setFriendGroupId(groupId);
        bean.setUserId(onTheWay.getId());
        bean.setLate("0");
        Event refused = request(EventCode.HTTP_SETMEETLATE, ActionType.SETMEETLATE, bean);
        // there is not the owner, so SETMEETLATE is refused with "非群主，无法使用此功能" and onTheWay's flag
        // stays "1".
        assertEquals("非群主，无法使用此功能", refused.getFailMessage());
        assertEquals("1", lateOf(onTheWay));
    }

    /**
     * Returns the late flag that GETMEETLATE gives for the user in this group ("1" after the owner
     * ticks the user, "0" before), or null when the user is not listed.
     */
    private String lateOf(LoginOrRegisterResponseInfoBean user) {
        for (GetMeetLateResponseBean member : ((GetMeetLateResponseParams) request(EventCode.HTTP_GETMEETLATE,
                ActionType.GETMEETLATE, groupIdBean(groupId)).getReturnParamAtIndex(0)).getInfo()) {
            if (member.getUserId().equals(user.getId())) {
                return member.getLate();
            }
        }
        return null;
    }

    @Test
    public void tracesAreSavedAsAPicture() {
        meet();
        ChatActivity chat = chat(hx);
        waitFor(() -> chat.findViewById(R.id.tv_trace).getVisibility() == View.VISIBLE);
        // Counts the files already in the save directory, so the test checks that saving the trace
        // picture adds exactly one.
        int before = CommonUtils.getSaveDir().list().length;
        chat.findViewById(R.id.tv_trace).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_save).performClick();
        waitForToast("图片已保存");
        File[] files = CommonUtils.getSaveDir().listFiles();
        assertEquals(before + 1, files.length);
    }
}
