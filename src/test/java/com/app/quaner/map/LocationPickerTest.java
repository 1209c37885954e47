/*
 * Tests the two place pickers: MeetLocationActivity, opened from a group's settings to set the
 * meet point or from a new wish to give it a place, and SetLocationActivity, opened from a new
 * post. Each test sets a position (at or place), opens the picker from its parent screen and waits
 * for it to name the starting place. It then searches with search, picks a row and confirms with
 * tv_right. Where the picker returns a result, the request intent is peeked before opened() and
 * fed back with receiveResult, so the parent screen's label can be checked.
 */
package com.app.quaner.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.quaner.R;
import com.app.quaner.activity.MeetLocationActivity;
import com.app.quaner.activity.NewCircleActivity;
import com.app.quaner.activity.NewVowGardenActivity;
import com.app.quaner.activity.QuanerSetActivity;
import com.app.quaner.activity.SetLocationActivity;
import com.app.quaner.bean.MeetUserPosSourceBean;
import com.app.quaner.net.response.GroupBeanInfo;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** K1 the meet point (MeetLocationActivity, also a wish's place) and K2 the place of a post (SetLocationActivity). */
public class LocationPickerTest extends MapAppTest {

    /** The owner's meet-point picker of a group with the map on, opened from the group settings. */
    private MeetLocationActivity picker(String[] hxAndGroupId) {
        // Creates a member and a VIP owner, a group with the map on, and places the owner at the
        // given coordinates. The group's chat id and backend id go into the two-slot array because
        // the method returns only the picker.
        LoginOrRegisterResponseInfoBean member = newUser();
        LoginOrRegisterResponseInfoBean owner = newUser();
        vip(owner);
        String hx = group(member);
        String groupId = openMap(hx);
        hxAndGroupId[0] = hx;
        hxAndGroupId[1] = groupId;
        at(owner, groupId, 39.90374, 116.397827);
        QuanerSetActivity settings = Robolectric.buildActivity(QuanerSetActivity.class,
                new Intent(app(), QuanerSetActivity.class).putExtra(QuanerSetActivity.KEY_DATA, hx)).setup().get();
        // Clicks rl_target_location until it starts an activity, then waits for the picker to name
        // the starting place and list both group members.
        waitFor(() -> {
            settings.findViewById(R.id.rl_target_location).performClick();
            return shadowOf(settings).peekNextStartedActivity() != null;
        });
        MeetLocationActivity picker = opened(settings, MeetLocationActivity.class);
        RecyclerView members = picker.findViewById(R.id.rv_choose_member);
        waitFor(() -> "天安门广场".equals(text(picker, R.id.tv_location)) && members.getAdapter().getItemCount() == 2);
        return picker;
    }

    /**
     * Types the keyword and waits for more than two rows. The list counts two rows besides the
     * places (36 places give 38 rows), so 3 rows means at least one place has come in.
     */
    private static ListView search(Activity picker, String keyword) {
        ((EditText) picker.findViewById(R.id.edt_search)).setText(keyword);
        ListView results = picker.findViewById(R.id.lv_refresh);
        waitFor(() -> results.getCount() > 2);
        return results;
    }

    /** The user scrolls the list to its end and lets go: its last row shows (laid out tall enough). */
    private static void scrollToEnd(ListView list) {
        // Lays the list out 100000 px tall at its own width so every row, the last one included,
        // is on screen, then reports the idle scroll state to the list's scroll listener.
        int width = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY);
        list.measure(width, View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 100000);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void ownerSetsTheMeetPointFromTheGroupSettings() {
        String[] group = new String[2];
        MeetLocationActivity picker = picker(group);
        // The picked result lies at POINT_LAT/POINT_LNG, so the saved group reads those exact
        // values back, and every member's navigation is set to "1".
        pick(search(picker, "王府井"), "王府井步行街");
        assertEquals("王府井步行街", text(picker, R.id.tv_location));
        picker.findViewById(R.id.tv_right).performClick();
        waitForToast("设置成功");
        assertTrue(picker.isFinishing());
        GroupBeanInfo info = groupInfo(group[0]);
        assertEquals(String.valueOf(POINT_LAT), info.getLat());
        assertEquals(String.valueOf(POINT_LNG), info.getLng());
        for (MeetUserPosSourceBean member : members(group[1])) {
            assertEquals("1", member.getNavigation());
        }
    }

    @Test
    public void placeOfAPostGoesBackToTheNewPost() {
        newUser();
        // place sets the device position; the post's picker starts named after it.
        place(31.2364, 121.4783);
        NewCircleActivity post = Robolectric.buildActivity(NewCircleActivity.class).setup().get();
        post.findViewById(R.id.rl_location).performClick();
        // Peeked, not taken, so opened() still finds the start and the same intent can carry the
        // picker's result back.
        Intent request = shadowOf(post).peekNextStartedActivity();
        SetLocationActivity picker = opened(post, SetLocationActivity.class);
        waitFor(() -> "南京路步行街".equals(text(picker, R.id.tv_location)));
        pick(search(picker, "外滩"), "外滩");
        picker.findViewById(R.id.tv_right).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(post).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("外滩", text(post, R.id.tv_location));
    }

    @Test
    public void aWishGetsItsPlaceInCircleModeWithoutMembers() {
        newUser();
        place(30.2588, 120.1527);
        NewVowGardenActivity wish = Robolectric.buildActivity(NewVowGardenActivity.class).setup().get();
        // Opened from a wish, the picker has no group members, and confirming the starting place
        // at once returns it to the wish.
        wish.findViewById(R.id.selectLocation).performClick();
        Intent request = shadowOf(wish).peekNextStartedActivity();
        MeetLocationActivity picker = opened(wish, MeetLocationActivity.class);
        waitFor(() -> "断桥残雪".equals(text(picker, R.id.tv_location)));
        picker.findViewById(R.id.tv_right).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(wish).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("断桥残雪", text(wish, R.id.place));
    }

    @Test
    public void nobodyChosenIsRefusedAndNothingIsSet() {
        String[] group = new String[2];
        MeetLocationActivity picker = picker(group);
        // check_all leaves nobody chosen, so saving only toasts; after a short settle the group's
        // lat is still "0".
        picker.findViewById(R.id.cb_check_all).performClick();
        picker.findViewById(R.id.tv_right).performClick();
        assertEquals("请至少选择一个人员", ShadowToast.getTextOfLatestToast());
        settle(500);
        assertEquals("0", groupInfo(group[0]).getLat());
    }

    @Test
    public void withoutAGroupsMembersCheckAllAndSaveAskForSomeone() {
        newUser();
        // Started with no extras the picker has no members, so even check_all leaves nobody chosen
        // and saving is refused.
        MeetLocationActivity picker = Robolectric.buildActivity(MeetLocationActivity.class).setup().get();
        picker.findViewById(R.id.cb_check_all).performClick();
        picker.findViewById(R.id.tv_right).performClick();
        assertEquals("请至少选择一个人员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchPagesEndAndAnEmptySearchShowsTheHistory() {
        MeetLocationActivity picker = picker(new String[2]);
        // Every place's address names its city: 36 places, in pages of 10.
        ListView results = search(picker, "市");
        // Each scroll to the end loads the next page: 10 places become 20, then 30, then the last
        // 6 make 36, each count plus the two extra rows.
        for (int rows : new int[]{20, 30, 36}) {
            scrollToEnd(results);
            waitFor(() -> results.getCount() == rows + 2);
        }
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_nomore).getVisibility());
        // With the "no more" line shown, a further scroll loads nothing and the count stays 38.
        scrollToEnd(results);
        settle(500);
        assertEquals(38, results.getCount());

        ((EditText) picker.findViewById(R.id.edt_search)).setText(" ");
        // A blank keyword hides the results and shows the local history list instead.
        assertEquals(View.GONE, picker.findViewById(R.id.srl_refresh).getVisibility());
        ListView history = picker.findViewById(R.id.lv_local);
        assertEquals(View.VISIBLE, history.getVisibility());
        // A tap on the history's footer, beside its buttons, picks nothing.
        int footer = history.getCount() - 1;
        // Position and id are both the footer's index; the location label keeps the starting
        // place.
        history.performItemClick(history.getAdapter().getView(footer, null, history), footer, footer);
        assertEquals("天安门广场", text(picker, R.id.tv_location));
    }

    @Test
    public void aPlaceSavedTwiceIsListedOnceUnderItsNameAndPicksThere() {
        MeetLocationActivity picker = picker(new String[2]);
        RecyclerView saved = picker.findViewById(R.id.rv_meet_local);
        // The same search result is saved twice under two names through its edit dialog; the saved
        // list keeps one entry.
        for (String name : new String[]{"逛街", "老地方"}) {
            ListView results = search(picker, "王府井步行街");
            results.getAdapter().getView(1, null, results).findViewById(R.id.rl_edit).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edt_address)).setText(name);
            dialog.findViewById(R.id.mrl_dialog_confirm).performClick();
        }
        assertEquals(1, saved.getAdapter().getItemCount());
        // The history lists it once too, with the footer after it.
        assertEquals(2, ((ListView) picker.findViewById(R.id.lv_local)).getCount());

        waitFor(() -> saved.findViewHolderForAdapterPosition(0) != null);
        saved.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.location).performClick();
        settle(500);
        // Tapping the saved entry picks it under the later name it was saved with.
        assertEquals("老地方", text(picker, R.id.tv_location));
    }
}
