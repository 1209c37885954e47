package com.app.quaner.map;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.MainActivity;
import com.app.quaner.im.dao.MySQLiteOpenHelper;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.view.MyAlertDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * K5 the location upload of MainActivity: each fix goes to SETUSERPOS, the meets it answers are
 * kept, and the distance messages go to the group once each; a lost location closes the sharing.
 */
public class LocationUploadTest extends MapAppTest {

    private LoginOrRegisterResponseInfoBean member;
    private String hx;
    private String groupId;

    /** A member of a group whose meet point is set, logged in and 8 km north of the point. */
    private void member() {
        member = newUser();
        LoginOrRegisterResponseInfoBean owner = newUser();
        vip(owner);
        hx = group(member);
        groupId = openMap(hx);
        meetPoint(groupId, POINT_LAT, POINT_LNG);
        logIn(member, hx);
        stopLocation();
        place(POINT_LAT + 8 * KM, POINT_LNG);
    }

    /** status2 and status5 of the meet kept for the group, "" while it is not kept. */
    private String statuses() {
        try (Cursor cursor = MySQLiteOpenHelper.getInstance(app()).getReadableDatabase()
                .rawQuery("select status2, status5 from meet where friendGroupId = ?", new String[]{groupId})) {
            return cursor.moveToFirst() ? cursor.getString(0) + cursor.getString(1) : "";
        }
    }

    /** The messages of the group's chat: nobody but the distance messages writes there. */
    private int groupMessages() {
        return EMClient.getInstance().chatManager().getConversation(hx, EMConversation.EMConversationType.GroupChat, true)
                .getAllMessages().size();
    }

    /** The device moves there and the next fix is uploaded. */
    private void moveTo(double lat) {
        place(lat, POINT_LNG);
        passTime(10000);
        waitFor(() -> String.valueOf(lat).equals(member(groupId, member).getLat()));
    }

    @Test
    public void fixesAreUploadedAndEachDistanceBandIsToldOnce() {
        member();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The groups list shows the group's map; the first fix only keeps the meet.
        waitFor(() -> MainActivity.groupInfos != null && MainActivity.groupInfos.containsKey(hx));
        waitFor(() -> "00".equals(statuses()));
        int joined = groupMessages();
        settle(500);
        assertEquals(joined, groupMessages());

        // 5 km: left the start (MSG3) and on the way (MSG5).
        moveTo(POINT_LAT + 5 * KM);
        waitFor(() -> "01".equals(statuses()));
        waitFor(() -> groupMessages() == joined + 2);

        // 2 km: about to arrive (MSG2).
        moveTo(POINT_LAT + 2 * KM);
        waitFor(() -> "11".equals(statuses()));
        waitFor(() -> groupMessages() == joined + 3);

        // Still in the band: nothing again.
        moveTo(POINT_LAT + 1.9 * KM);
        settle(500);
        assertEquals(joined + 3, groupMessages());
    }

    private static Dialog alert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MyAlertDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aLostLocationClosesTheSharingAndTellsTheUser() {
        member();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "00".equals(statuses()));
        System.clearProperty("quaner.location.lat");
        passTime(10000);
        waitFor(() -> alert() != null);
        assertEquals("位置获取失败，已关闭您的位置共享功能", ((TextView) alert().findViewById(R.id.tv_detail)).getText().toString());
        assertEquals("0", backend.accounts().byId(member.getId()).openPos);
    }
}
