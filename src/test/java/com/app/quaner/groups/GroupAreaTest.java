package com.app.quaner.groups;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.app.quaner.R;
import com.app.quaner.activity.ChatActivity;
import com.app.quaner.activity.QuanerSetActivity;
import com.app.quaner.contacts.AreaTest;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.FriendGroupIdInfoBean;
import com.app.quaner.net.response.GroupBean;
import com.app.quaner.net.response.GroupCodeResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.view.QuanerSetDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.GroupModule;

/** What the group tests share: me with two contacts, groups made by the app's requests, their chats. */
public abstract class GroupAreaTest extends AreaTest {

    protected LoginOrRegisterResponseInfoBean friend, other, me;
    protected ChatActivity chat;

    /** Me with two contacts, Friend and Other; the app is logged in as me. */
    protected void people() {
        friend = user("Friend");
        other = user("Other");
        me = user("Me");
        contacts(friend, null, other, null);
    }

    protected static GroupModule.Group backendGroup(GroupBean group) {
        return backend.module(GroupModule.class).byHxGroupId(group.getHuanXinGroupId());
    }

    static String code(GroupModule.Group group) {
        FriendGroupIdInfoBean bean = new FriendGroupIdInfoBean();
        bean.setFriendGroupId(group.id);
        Event answer = ok(EventCode.HTTP_GETGROUPCODE, CommonUtils.getParams(bean, ActionType.GETGROUPCODE));
        return ((GroupCodeResponseParams) answer.getReturnParamAtIndex(0)).getInfo().get(0).getCode();
    }

    protected static EMConversation conversation(String hxGroupId) {
        return EMClient.getInstance().chatManager().getConversation(hxGroupId, EMConversation.EMConversationType.GroupChat, true);
    }

    /** Waits until the chat's last message is this text. */
    protected static void waitForText(String hxGroupId, String text) {
        waitFor(() -> {
            EMMessage last = conversation(hxGroupId).getLastMessage();
            return last != null && last.getBody() instanceof EMTextMessageBody
                    && text.equals(((EMTextMessageBody) last.getBody()).getMessage());
        });
    }

    /** The group's chat as the groups tab opens it, once the chat client knows the group. */
    protected ChatActivity chat(GroupBean group) {
        knows(group.getHuanXinGroupId());
        chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app(), ChatActivity.class)
                .putExtra(ChatActivity.KEY_ID, group.getHuanXinGroupId())).setup().get();
        return chat;
    }

    /** The chat of the group, its menu, and the settings it opens, with the members shown. */
    protected QuanerSetActivity settings(GroupBean group) {
        chat(group);
        int[] tries = {0};
        waitFor(() -> {
            if (menu() == null && tries[0]++ % 20 == 0) {
                chat.findViewById(R.id.tv_right).performClick();
            }
            return menu() != null;
        });
        menu().findViewById(R.id.rl_quanerset).performClick();
        QuanerSetActivity settings = openedForResult(chat, QuanerSetActivity.class);
        waitFor(() -> grid(settings).getAdapter().getCount() == Math.min(backendGroup(group).memberIds.size(), 40) + 1);
        return settings;
    }

    /** The chat's menu, once it shows (it waits for the group's data). */
    private static QuanerSetDialog menu() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof QuanerSetDialog && dialog.isShowing()) {
                return (QuanerSetDialog) dialog;
            }
        }
        return null;
    }

    protected static GridView grid(QuanerSetActivity settings) {
        return settings.findViewById(R.id.mgv_users);
    }
}
