/*
 * Tests a group's map mode as the chat screen drives it. Each test makes its users, a VIP owner
 * and a group, opens the group's chat, and uses mapMode to wait for the map bar's label and then
 * tap one entry of the dialog that the bar opens. Results are checked from both sides: the chat's
 * map frame and label, and each user's role as the server's LISTMEETUSERS answer reports it. Which
 * user is logged in when a step runs decides who acts, so the order of vip, logIn and chat calls
 * matters.
 */
package com.app.quaner.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.app.quaner.R;
import com.app.quaner.activity.AddMeetMemeberActivity;
import com.app.quaner.activity.ChatActivity;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.response.ListMeetUserResponseBean;
import com.app.quaner.net.response.ListMeetUserResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** K3 the map mode of a group: OpenOrCloseMapDialog from the chat's map bar, AddMeetMemeberActivity. */
public class MapModeTest extends MapAppTest {

    /** Waits for the chat's map bar, then taps an entry of the map-mode dialog. */
    private static void mapMode(ChatActivity chat, String shown, int entryId) {
        // Waiting for the expected label also waits for the chat to load the group's map state, so
        // the dialog opens for the state the test expects.
        waitFor(() -> shown.equals(text(chat, R.id.tv_map_mode)));
        chat.findViewById(R.id.tv_map_mode).performClick();
        // The latest dialog is the one the tap on the bar just showed; entryId picks its entry,
        // such as open-and-select, all members or close.
        ShadowDialog.getLatestDialog().findViewById(entryId).performClick();
    }

    /**
     * Asks the server for the group's meet users and returns the user's meetUserRole, for example
     * "Nothing", "Joiner" or "Visitor", or null when the user is not listed.
     */
    private static String role(String groupId, LoginOrRegisterResponseInfoBean user) {
        ListMeetUserResponseParams params = (ListMeetUserResponseParams) request(EventCode.HTTP_LISTMEETUSERS,
                ActionType.LISTMEETUSERS, groupIdBean(groupId)).getReturnParamAtIndex(0);
        for (ListMeetUserResponseBean member : params.getInfo()) {
            if (member.getUserId().equals(user.getId())) {
                return member.getMeetUserRole();
            }
        }
        return null;
    }

    /** The row of the user on the member screen, made as the list makes it. */
    private static View row(AddMeetMemeberActivity screen, LoginOrRegisterResponseInfoBean user) {
        ListView list = screen.findViewById(R.id.lv_member);
        // The group has the owner and one member, so two rows mean that the server's list has
        // arrived.
        waitFor(() -> list.getCount() == 2);
        for (int i = 0; i < list.getCount(); i++) {
            if (((ListMeetUserResponseBean) list.getItemAtPosition(i)).getUserId().equals(user.getId())) {
                // Passing a null convertView builds a fresh row, so a click on one of its switches
                // runs the adapter's handler for this item.
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row");
    }

    @Test
    public void ownerOpensTheMapAndChoosesWhoJoins() {
        LoginOrRegisterResponseInfoBean member = newUser();
        LoginOrRegisterResponseInfoBean owner = newUser();
        vip(owner);
        String hx = group(member);
        ChatActivity chat = chat(hx);
        // With the mode still off, the open-and-select entry starts the member screen, which
        // opened() then takes.
        mapMode(chat, "地图模式：关", R.id.tv_openandselect);
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        AddMeetMemeberActivity screen = opened(chat, AddMeetMemeberActivity.class);
        row(screen, member).findViewById(R.id.switch_join).performClick();
        // A row reused for a member without a portrait drops the picture it showed before.
        ListView list = screen.findViewById(R.id.lv_member);
        waitForOtherPicture(list, 0, 1, R.id.iv_quaner);
        String groupId = groupInfo(hx).getId();
        // The role changes only once the server has handled the switch, so the test polls for it;
        // the owner is expected to stay a Joiner.
        waitFor(() -> "Nothing".equals(role(groupId, member)));
        assertEquals("Joiner", role(groupId, owner));
        waitFor(() -> chat.findViewById(R.id.fl_map).getVisibility() == View.VISIBLE);
        assertEquals("地图模式：开", text(chat, R.id.tv_map_mode));
    }

    @Test
    public void mapModeIsForAVipOwnerAndClosingTakesTheMapDown() {
        LoginOrRegisterResponseInfoBean member = newUser();
        LoginOrRegisterResponseInfoBean owner = newUser();
        // No VIP has been bought yet, so the open request below must be refused.
        String hx = group(member);
        ChatActivity chat = chat(hx);
        mapMode(chat, "地图模式：关", R.id.tv_allmember);
        waitForToast("开通会员后才能使用地图模式");
        // The refusal leaves the group without a meet.
        assertEquals("false", groupInfo(hx).getHasMeet());

        vip(owner);
        openMap(hx);
        // A plain member sees the mode on, but closing it is refused with a toast.
        logIn(member, hx);
        ChatActivity memberChat = chat(hx);
        mapMode(memberChat, "地图模式：开", R.id.tv_closemap);
        waitForToast("非群主，无法使用此功能");

        // Only after switching back to the owner does closing hide the map frame and clear
        // hasMeet.
        logIn(owner, hx);
        ChatActivity ownerChat = chat(hx);
        waitFor(() -> ownerChat.findViewById(R.id.fl_map).getVisibility() == View.VISIBLE);
        mapMode(ownerChat, "地图模式：开", R.id.tv_closemap);
        waitFor(() -> ownerChat.findViewById(R.id.fl_map).getVisibility() == View.GONE);
        assertEquals("false", groupInfo(hx).getHasMeet());
    }

    @Test
    public void switchingOffWhatAMemberIsNotLeavesTheRole() {
        LoginOrRegisterResponseInfoBean member = newUser();
        LoginOrRegisterResponseInfoBean owner = newUser();
        vip(owner);
        String hx = group(member);
        String groupId = openMap(hx);
        ChatActivity chat = chat(hx);
        // The mode is already on through openMap, so the label to wait for is the on text.
        mapMode(chat, "地图模式：开", R.id.tv_openandselect);
        AddMeetMemeberActivity screen = opened(chat, AddMeetMemeberActivity.class);
        // Watching on reports the visitor role on and then the joiner role off.
        row(screen, member).findViewById(R.id.switch_observer).performClick();
        waitFor(() -> "Visitor".equals(role(groupId, member)));
        // Gives the second report, the joiner role off, time to arrive, then checks that it left
        // Visitor in place.
        settle(500);
        assertEquals("Visitor", role(groupId, member));
    }
}
