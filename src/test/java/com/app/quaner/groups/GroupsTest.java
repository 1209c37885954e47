/*
 * Drives the groups tab of MainActivity, its "+" menu dialog, the member picker, the group list
 * and the join-by-code requests through Robolectric, against the backend modules the base test
 * exposes. Each test first calls people() for the users me, friend and other and builds groups
 * with newGroup. It then switches the acting user with Users.logIn and either clicks through the
 * screens or sends requests with ok or push. List rows, toasts and chat messages come in
 * asynchronously, so results are polled with the waitFor family. The tests reopen the menu with
 * plus before each item they click.
 */
package com.app.quaner.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.Users;
import com.app.quaner.activity.AddFriendActivity;
import com.app.quaner.activity.ChatActivity;
import com.app.quaner.activity.MainActivity;
import com.app.quaner.activity.QuanListActivity;
import com.app.quaner.activity.QuanerFragment;
import com.app.quaner.activity.SelectQuanerMemberNewActivity;
import com.app.quaner.im.ui.MyConversationListFragment;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.DeleteMyGroupBean;
import com.app.quaner.net.request.CodeBean;
import com.app.quaner.net.request.UpdateMyGroupInfoBean;
import com.app.quaner.net.response.GroupBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import standin.backend.ContactModule;
import standin.backend.GroupModule;

/** D1–D3: the groups tab, its "+" menu and the group list, and the rules of joining by code. */
public class GroupsTest extends GroupAreaTest {

    /**
     * Opens the "+" menu by clicking rl_add inside the groups tab's own view; the tests then read
     * the menu through dialog(). The tab is returned so callers can reach its chat list.
     */
    private static QuanerFragment plus(MainActivity main) {
        QuanerFragment tab = fragment(main, QuanerFragment.class);
        tab.getView().findViewById(R.id.rl_add).performClick();
        return tab;
    }

    /** The name on the groups tab's first row, as the row is drawn now. */
    private static String name(ListView chats) {
        // Builds a fresh view for position 0 from the adapter instead of reading an on-screen
        // child, so each call reflects the adapter's current data and waitFor can poll it until
        // the name changes.
        return ((TextView) chats.getAdapter().getView(0, null, chats).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void theGroupsTabShowsTheGroupChatsWithTheirLastMessage() {
        people();
        GroupBean group = newGroup(friend);
        // Friend sends the greeting into the group chat, then me is logged back in, so on my tab
        // the chat shows it as its last message.
        Users.logIn(friend.getMobile());
        EMMessage hello = EMMessage.createTxtSendMessage("大家好", group.getHuanXinGroupId());
        hello.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(hello);
        Users.logIn(me.getMobile());
        waitForText(group.getHuanXinGroupId(), "大家好");

        MainActivity main = main();
        // The tab's list is polled until the single group chat is listed; only then is a row view
        // built from it.
        ListView chats = fragment(main, QuanerFragment.class).getView().findViewById(R.id.list);
        waitForRows(chats, 1);
        View row = chats.getAdapter().getView(0, null, chats);
        assertEquals("大家好", ((TextView) row.findViewById(R.id.message)).getText().toString());
        // The group has no name, so the row shows its default name (the members' names).
        waitFor(() -> "Me、Friend".equals(name(chats)));
        // A name given later shows once a chat loaded the group.
        UpdateMyGroupInfoBean rename = new UpdateMyGroupInfoBean();
        // The rename goes straight to the backend as me, through the same request the app sends.
        rename.setFriendGroupId(backendGroup(group).id);
        rename.setName("周末爬山");
        ok(EventCode.HTTP_UPDATEMYGROUPINFO, CommonUtils.getParams(rename, ActionType.UPDATEMYGROUPINFO));
        Robolectric.buildActivity(ChatActivity.class, new Intent(app(), ChatActivity.class)
                .putExtra(ChatActivity.KEY_ID, group.getHuanXinGroupId())).setup();
        waitFor(() -> "周末爬山".equals(name(chats)));
        // The one greeting from friend gives an unread badge of 1 on the row built before the
        // rename.
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
    }

    @Test
    public void theMenuCreatesAGroupOfThePickedContactsWithAWelcome() {
        people();
        MainActivity main = main();
        plus(main);
        // rl_faqi opens the member picker for a result; confirming with tv_right while nothing is
        // ticked must only toast "请选择成员" and leave the picker open.
        dialog().findViewById(R.id.rl_faqi).performClick();
        SelectQuanerMemberNewActivity picker = openedForResult(main, SelectQuanerMemberNewActivity.class);
        ListView rows = picker.findViewById(R.id.lv_contact);
        waitForRows(rows, 2);
        picker.findViewById(R.id.tv_right).performClick();
        waitForToast("请选择成员");
        assertFalse(picker.isFinishing());

        // Ticks the first contact and confirms, then hands the picker's result back to main; that
        // result is what makes the app create the group, so the backend's groups of me are polled
        // until there is one.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_select).performClick();
        picker.findViewById(R.id.tv_right).performClick();
        returnResult(main, picker);
        waitFor(() -> backend.module(GroupModule.class).groupsOf(me.getId()).size() == 1);
        GroupModule.Group group = backend.module(GroupModule.class).groupsOf(me.getId()).get(0);
        // The creator comes first in memberIds, then the ticked contact, friend.
        assertEquals(Arrays.asList(me.getId(), friend.getId()), group.memberIds);
        // The new group's chat receives the welcome text, and the tab then lists exactly one chat
        // under the default title built from the members' names.
        waitForText(group.hxGroupId, "欢迎大家加入我的圈");
        ListView chats = fragment(main, QuanerFragment.class).getView().findViewById(R.id.list);
        waitFor(() -> chats.getCount() == 1 && "Me、Friend".equals(name(chats)));
    }

    @Test
    public void theMenuJoinsByCodeSwitchesPositionSharingAndAddsFriends() {
        people();
        // The group holds me and friend; its join code is read from the backend and other logs in,
        // so other is the one who joins.
        GroupModule.Group group = backendGroup(newGroup(friend));
        String code = code(group);
        Users.logIn(other.getMobile());
        MainActivity main = main();

        plus(main);
        dialog().findViewById(R.id.rl_add_group).performClick();
        EditText codeField = dialog().findViewById(R.id.edt_code);
        // Enters a code that differs from the real one in each case: if the real code is "000000"
        // it types "000001", otherwise "000000". The lookup must fail with "群口令不存在".
        codeField.setText(code.equals("000000") ? "000001" : "000000");
        dialog().findViewById(R.id.tv_sure).performClick();
        waitForToast("群口令不存在");
        codeField.setText(code);
        dialog().findViewById(R.id.tv_sure).performClick();
        // With the real code other joins, confirmed by the toast, by other's id in the backend
        // group and by the join notice in the group chat.
        waitForToast("已加入该群");
        assertTrue(group.memberIds.contains(other.getId()));
        waitForText(group.hxGroupId, "Other加入本群");

        plus(main);
        dialog().findViewById(R.id.rl_location).performClick();
        // The location item sets openPos to "0" both in the backend account and in the login user
        // stored under LOGIN_USER_KEY; the reopened menu then reads "位置开", and a second click sets
        // openPos back to "1".
        waitFor(() -> "0".equals(backend.accounts().byId(other.getId()).openPos));
        waitFor(() -> "0".equals(PreManager.get(main, "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class).getOpenPos()));
        plus(main);
        assertEquals("位置开", ((TextView) dialog().findViewById(R.id.tv_location)).getText().toString());
        dialog().findViewById(R.id.rl_location).performClick();
        waitFor(() -> "1".equals(backend.accounts().byId(other.getId()).openPos));

        plus(main);
        dialog().findViewById(R.id.rl_share).performClick();
        // The share item is only checked to close the menu.
        assertFalse(dialog().isShowing());

        plus(main);
        // Adds friend by phone number from the add-friend screen, then hands that screen's result
        // back to main before the toast and the backend contact link are checked.
        dialog().findViewById(R.id.rl_addfriend).performClick();
        AddFriendActivity add = openedForResult(main, AddFriendActivity.class);
        ((EditText) add.findViewById(R.id.edt_phone)).setText(friend.getMobile());
        add.findViewById(R.id.btn_add).performClick();
        waitFor(add::isFinishing);
        returnResult(main, add);
        waitForToast("添加成功");
        waitFor(() -> backend.module(ContactModule.class).inContacts(other.getId(), friend.getId()));
    }

    @Test
    public void aCodeJoinsOnceAndOnlyWhileTheGroupLives() {
        people();
        GroupModule.Group group = backendGroup(newGroup(friend));
        String code = code(group);
        // Friend is already a member, so joining with the code fails with "你已经在该圈儿中".
        Users.logIn(friend.getMobile());
        CodeBean join = new CodeBean();
        join.setCode(code);
        assertEquals("你已经在该圈儿中", push(EventCode.HTTP_JOINGROUPBYCODE, CommonUtils.getParams(join, ActionType.JOINGROUPBYCODE)).getFailMessage());
        Users.logIn(me.getMobile());
        DeleteMyGroupBean delete = new DeleteMyGroupBean();
        delete.setFriendGroupId(group.id);
        // Me deletes the group; afterwards the same code is unknown to other and the group is gone
        // from the backend.
        ok(EventCode.HTTP_DELETEMYGROUP, CommonUtils.getParams(delete, ActionType.DELETEMYGROUP));
        Users.logIn(other.getMobile());
        assertEquals("群口令不存在", push(EventCode.HTTP_JOINGROUPBYCODE, CommonUtils.getParams(join, ActionType.JOINGROUPBYCODE)).getFailMessage());
        assertNull(backend.module(GroupModule.class).byId(group.id));
    }

    @Test
    public void theGroupListOpensAChatOrForwardsThePlaceInSelectMode() {
        people();
        GroupBean group = newGroup(friend);
        UpdateMyGroupInfoBean name = new UpdateMyGroupInfoBean();
        name.setFriendGroupId(backendGroup(group).id);
        name.setName("周末爬山");
        // The group is named before the list opens, so its row shows that name at once.
        ok(EventCode.HTTP_UPDATEMYGROUPINFO, CommonUtils.getParams(name, ActionType.UPDATEMYGROUPINFO));

        MainActivity main = main();
        // Reaches the group list through the contacts page: contact_icon, then rl_qunliao.
        main.findViewById(R.id.contact_icon).performClick();
        main.findViewById(R.id.rl_qunliao).performClick();
        QuanListActivity groups = opened(main, QuanListActivity.class);
        ListView rows = groups.findViewById(R.id.lv_quaner);
        waitForRows(rows, 1);
        assertEquals("周末爬山", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_name)).getText().toString());
        // A reused row of a group without a logo drops the logo it showed before.
        waitForOtherPicture(rows, 0, 0, R.id.iv_quaner);
        // In the list's normal mode a tap starts ChatActivity with the group's chat id under
        // key_ChatActivity_id.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(group.getHuanXinGroupId(), chat.getStringExtra("key_ChatActivity_id"));

        // As ChongSheJuDianDialog sends it: chat id, group id, lat, lng, lng, notice.
        Intent select = new Intent(main, QuanListActivity.class)
                .putExtra("key_QuanListActivity_type", "key_QuanListActivity_select")
                .putExtra("key_QuanListActivity_data", "[\"x\",\"1\",\"30.5\",\"120.1\",\"120.1\",\"老地方\"]");
        // In select mode with a location payload, a tap finishes the list and sends the place to
        // the tapped group as a location message. Its address comes from the sixth entry, "老地方",
        // and its latitude from the third, 30.5.
        QuanListActivity forward = Robolectric.buildActivity(QuanListActivity.class, select).setup().get();
        ListView targets = forward.findViewById(R.id.lv_quaner);
        waitForRows(targets, 1);
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
        assertTrue(forward.isFinishing());
        waitFor(() -> conversation(group.getHuanXinGroupId()).getLastMessage().getBody() instanceof EMLocationMessageBody);
        EMLocationMessageBody place = (EMLocationMessageBody) conversation(group.getHuanXinGroupId()).getLastMessage().getBody();
        assertEquals("老地方", place.getAddress());
        assertEquals(30.5, place.getLatitude(), 1e-9);
    }

    @Test
    public void theRecreatedGroupsTabHoldsOneListWhoseSearchWidensAgain() {
        people();
        // Each of two groups gets one text message, the group with other first; knows(hx) is
        // called for each chat before the tab opens.
        String withOther = newGroup(other).getHuanXinGroupId();
        for (String hx : Arrays.asList(newGroup(friend).getHuanXinGroupId(), withOther)) {
            EMMessage hello = EMMessage.createTxtSendMessage("大家好", hx);
            hello.setChatType(EMMessage.ChatType.GroupChat);
            EMClient.getInstance().chatManager().sendMessage(hello);
            waitForText(hx, "大家好");
            knows(hx);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // After recreation the tab must hold exactly one MyConversationListFragment among its
        // child fragments.
        main.recreate();
        QuanerFragment tab = fragment(main.get(), QuanerFragment.class);
        assertEquals(1, tab.getChildFragmentManager().getFragments().stream().filter(MyConversationListFragment.class::isInstance).count());

        ListView chats = tab.getView().findViewById(R.id.list);
        waitForRows(chats, 2);
        // The list settles before filtering; "Me、F" leaves one of the two chats.
        settle(1000);
        Filter search = ((Filterable) chats.getAdapter()).getFilter();
        search.filter("Me、F");
        waitForRows(chats, 1);
        // A new text is searched in all the chats, not in those the last one left.
        search.filter("Me、O");
        // The second filter must leave the chat of the group with other, found by its conversation
        // id.
        waitFor(() -> chats.getCount() == 1 && withOther.equals(((EMConversation) chats.getAdapter().getItem(0)).conversationId()));
    }
}
