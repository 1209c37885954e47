/*
 * Checks a group's settings screen, reached through settings(group): chat, then its menu, then the
 * settings with the member grid filled. The members, profile, rename, group code, mute and clear
 * actions are checked, as well as the owner adding members and deleting the group, and a member
 * being refused rename and delete and quitting instead. Other checks cover the grid's cap of forty
 * members plus an add cell, and the visitors list. Results are checked both in the views and in
 * the backend's group module, through backendGroup(), and in the group chat's messages.
 */
package com.app.quaner.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.Users;
import com.app.quaner.activity.FriendCircleActivity;
import com.app.quaner.activity.MemberActivity;
import com.app.quaner.activity.ObserveActivity;
import com.app.quaner.activity.QuanerNameActivity;
import com.app.quaner.activity.QuanerSetActivity;
import com.app.quaner.activity.SelectQuanerMemberNewActivity;
import com.app.quaner.bean.ValidCodeType;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.DeleteMyGroupBean;
import com.app.quaner.net.request.GetValidShortCodeInfo;
import com.app.quaner.net.request.LoginOrRegisterInfo;
import com.app.quaner.net.request.SetMeetUsersInfoBean;
import com.app.quaner.net.request.UpdateMyGroupInfoBean;
import com.app.quaner.net.response.GroupBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.MySwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import standin.backend.GroupModule;

/** D4: a group's settings, opened from its chat's menu, and the rules they rest on. */
public class GroupSettingsTest extends GroupAreaTest {

    @Test
    public void theSettingsShowMembersRenameGiveTheCodeMuteAndClear() {
        // Registers Friend and Other as my contacts and leaves the app logged in as me.
        people();
        GroupBean group = newGroup(friend);
        QuanerSetActivity settings = settings(group);
        // A group without a name shows a placeholder on the name row.
        assertEquals("未设置", ((TextView) settings.findViewById(R.id.rl_name).findViewById(R.id.tv_name)).getText().toString());

        settings.findViewById(R.id.rl_member).performClick();
        ListView members = opened(settings, MemberActivity.class).findViewById(R.id.lv_member);
        // Two members, me and Friend; Friend is at position 1.
        assertEquals(2, members.getAdapter().getCount());
        assertEquals("Friend", ((TextView) members.getAdapter().getView(1, null, members).findViewById(R.id.tv_name)).getText().toString());
        // Tapping the avatar in grid cell 1 opens that member's friend-circle page; the page is
        // started later, hence the wait.
        grid(settings).getAdapter().getView(1, null, grid(settings)).findViewById(R.id.iv_avatar).performClick();
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent profile = shadowOf(settings).getNextStartedActivity();
        assertEquals(FriendCircleActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the member's user bean as a serializable extra; its id
        // identifies Friend.
        assertEquals(friend.getId(), ((LoginOrRegisterResponseInfoBean) profile.getSerializableExtra("key_FriendCircleActivity_friend_info")).getId());

        settings.findViewById(R.id.rl_name).performClick();
        QuanerNameActivity rename = opened(settings, QuanerNameActivity.class);
        // Saving an empty name is refused with a toast.
        rename.findViewById(R.id.tv_right).performClick();
        waitForToast("输入完整");
        ((EditText) rename.findViewById(R.id.edt_name)).setText("周末爬山");
        rename.findViewById(R.id.tv_right).performClick();
        waitFor(rename::isFinishing);
        assertEquals("周末爬山", backendGroup(group).name);
        // A successful rename also posts a text message about it into the group chat.
        waitForText(group.getHuanXinGroupId(), "圈儿名称修改为周末爬山");

        settings.findViewById(R.id.rl_share).performClick();
        TextView code = dialog().findViewById(R.id.tv_code);
        // The code shown in the share dialog must equal the one the group-code request returns for
        // this group.
        waitFor(() -> code.getText().toString().equals(code(backendGroup(group))));
        dialog().dismiss();

        MySwitchButton mute = settings.findViewById(R.id.switch_notice);
        mute.performClick();
        assertTrue(mute.isSwitchOpen());
        // Muting is stored in the preferences under the group's chat id followed by "_distrub",
        // with the value "1".
        assertEquals("1", PreManager.getString(settings, group.getHuanXinGroupId() + "_distrub"));
        // A second settings screen built from the same intent reads the stored setting and shows
        // the switch on.
        QuanerSetActivity again = Robolectric.buildActivity(QuanerSetActivity.class, settings.getIntent()).setup().get();
        assertTrue(((MySwitchButton) again.findViewById(R.id.switch_notice)).isSwitchOpen());

        settings.findViewById(R.id.rl_clear).performClick();
        waitForToast("消息已经清空");
        // Clearing removes every message from the local conversation.
        assertEquals(0, conversation(group.getHuanXinGroupId()).getAllMsgCount());
    }

    @Test
    public void theOwnerAddsMembersAndDeletesTheGroupAndTheChatCloses() {
        people();
        GroupBean group = newGroup(friend);
        QuanerSetActivity settings = settings(group);
        // With two members the grid holds three cells, two members plus the add cell, so position
        // 2 is the add cell, which opens the member picker.
        grid(settings).getAdapter().getView(2, null, grid(settings)).findViewById(R.id.iv_avatar).performClick();
        SelectQuanerMemberNewActivity picker = openedForResult(settings, SelectQuanerMemberNewActivity.class);
        ListView rows = picker.findViewById(R.id.lv_contact);
        // The picker lists both contacts; selecting row 1 is what adds Other.
        waitForRows(rows, 2);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.iv_select).performClick();
        picker.findViewById(R.id.tv_right).performClick();
        // The picker was started for a result; handing it back makes the settings screen send the
        // add request.
        returnResult(settings, picker);
        waitForToast("添加成功");
        // Four cells are the three members plus the add cell.
        waitFor(() -> grid(settings).getAdapter().getCount() == 4);
        assertTrue(backendGroup(group).memberIds.contains(other.getId()));
        waitForText(group.getHuanXinGroupId(), "Other加入本群");

        // The backend id is taken before the delete, since the group can no longer be looked up
        // afterwards.
        String id = backendGroup(group).id;
        settings.findViewById(R.id.btn_delete).performClick();
        waitFor(settings::isFinishing);
        // The settings screen reports the deletion in its result, and the chat that started it
        // closes once it receives that result.
        assertEquals(QuanerSetActivity.RESPONSE_DELETE, shadowOf(settings).getResultIntent().getStringExtra(QuanerSetActivity.KEY_RESPONSE));
        assertNull(backend.module(GroupModule.class).byId(id));
        returnResult(chat, settings);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aMemberMayNeitherRenameNorDeleteAndQuitsInstead() {
        people();
        GroupBean group = newGroup(friend);
        GroupModule.Group kept = backendGroup(group);
        // Logs in as Friend, a member, to check that the backend refuses owner-only changes.
        Users.logIn(friend.getMobile());
        UpdateMyGroupInfoBean name = new UpdateMyGroupInfoBean();
        name.setFriendGroupId(kept.id);
        name.setName("改名");
        // push returns the answer event even when the backend fails it, so the refusal message can
        // be compared.
        assertEquals("只有群主可以修改圈儿名称", push(EventCode.HTTP_UPDATEMYGROUPINFO, CommonUtils.getParams(name, ActionType.UPDATEMYGROUPINFO)).getFailMessage());
        DeleteMyGroupBean delete = new DeleteMyGroupBean();
        delete.setFriendGroupId(kept.id);
        assertEquals("只有群主可以解散圈儿", push(EventCode.HTTP_DELETEMYGROUP, CommonUtils.getParams(delete, ActionType.DELETEMYGROUP)).getFailMessage());

        QuanerSetActivity settings = settings(group);
        // For a member the same button quits the group, and the result says so.
        settings.findViewById(R.id.btn_delete).performClick();
        waitFor(settings::isFinishing);
        assertEquals(QuanerSetActivity.RESPONSE_QUIT, shadowOf(settings).getResultIntent().getStringExtra(QuanerSetActivity.KEY_RESPONSE));
        assertFalse(kept.memberIds.contains(friend.getId()));
        assertEquals(me.getId(), kept.memberIds.get(0));
        assertEquals("", kept.name);
    }

    @Test
    public void theGridShowsFortyMembersAndTheAddCellWhileTheMemberListHasAll() {
        List<LoginOrRegisterResponseInfoBean> many = new ArrayList<>();
        // 44 users, registered directly by requests to save time.
        for (int i = 0; i < 44; i++) {
            many.add(registered());
        }
        me = user("Me");
        GroupBean group = newGroup(many.toArray(new LoginOrRegisterResponseInfoBean[0]));
        QuanerSetActivity settings = settings(group);
        // 45 members are capped at 40 grid cells, plus the add cell: 41.
        assertEquals(41, grid(settings).getAdapter().getCount());
        settings.findViewById(R.id.rl_member).performClick();
        ListView members = opened(settings, MemberActivity.class).findViewById(R.id.lv_member);
        // The member list has no cap and shows all 45.
        assertEquals(45, members.getAdapter().getCount());
    }

    /** A user registered by the app's own requests, quicker than through the login screen. */
    private static LoginOrRegisterResponseInfoBean registered() {
        String mobile = Users.newPhone();
        GetValidShortCodeInfo code = new GetValidShortCodeInfo();
        code.setMobile(mobile);
        code.setType(ValidCodeType.LOGIN.getType());
        // A short code must be requested first, so that the backend holds one for this number.
        ok(EventCode.HTTP_GETVALIDSHORTCODE, CommonUtils.getParams(code, ActionType.GETVALIDSHORTCODE));
        LoginOrRegisterInfo info = new LoginOrRegisterInfo();
        info.setUsername(mobile);
        info.setPassword(Users.PASSWORD);
        // The code the registration needs is read from the backend instead of from an SMS.
        info.setCode(backend.smsCode(mobile, ValidCodeType.LOGIN.getType()));
        return ((LoginRegisterResponseParams)
                ok(EventCode.HTTP_REGISTERSYSTEM, CommonUtils.getParams(info, ActionType.REGISTERSYSTEM)).getReturnParamAtIndex(0)).getInfo().get(0);
    }

    @Test
    public void theVisitorsOfTheGroupsMapAreListed() {
        people();
        GroupBean group = newGroup(friend, other);
        SetMeetUsersInfoBean visitor = new SetMeetUsersInfoBean();
        visitor.setFriendGroupId(backendGroup(group).id);
        visitor.setUserId(friend.getId());
        // Makes Friend a visitor of the group's map, with open set to "true"; the visitors screen
        // lists only such users.
        visitor.setMeetUserRole("Visitor");
        visitor.setOpen("true");
        ok(EventCode.HTTP_SETMEETUSERS, CommonUtils.getParams(visitor, ActionType.SETMEETUSERS));
        // The visitors screen is opened directly, with the group's backend id under KEY_DATA.
        ObserveActivity visitors = Robolectric.buildActivity(ObserveActivity.class, new Intent(app(), ObserveActivity.class)
                .putExtra(ObserveActivity.KEY_DATA, backendGroup(group).id)).setup().get();
        ListView rows = visitors.findViewById(R.id.lv_observe);
        waitForRows(rows, 1);
        assertEquals("Friend", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_name)).getText().toString());
        // The title counts the visitors: one.
        assertEquals("参观(1)", ((TextView) visitors.findViewById(R.id.tv_title)).getText().toString());
    }
}
