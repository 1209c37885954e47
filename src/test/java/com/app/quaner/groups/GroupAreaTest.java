package com.app.quaner.groups;

import com.app.quaner.contacts.AreaTest;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.FriendGroupIdInfoBean;
import com.app.quaner.net.request.UploadAddressListBean;
import com.app.quaner.net.response.GroupBean;
import com.app.quaner.net.response.GroupCodeResponseParams;
import com.app.quaner.net.response.ListMyGroupResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

import standin.backend.GroupModule;

/** What the group tests share: me with two contacts, groups made by the app's requests, their chats. */
public abstract class GroupAreaTest extends AreaTest {

    LoginOrRegisterResponseInfoBean friend, other, me;

    /** Me with two contacts, Friend and Other; the app is logged in as me. */
    void people() {
        friend = user("Friend");
        other = user("Other");
        me = user("Me");
        contacts(friend, null, other, null);
    }

    /** A group of the logged-in user and the members, made by the app's own request. */
    static GroupBean group(LoginOrRegisterResponseInfoBean... members) {
        List<UploadAddressListBean> list = new ArrayList<>();
        for (LoginOrRegisterResponseInfoBean member : members) {
            UploadAddressListBean bean = new UploadAddressListBean();
            bean.setMobile(member.getMobile());
            list.add(bean);
        }
        Event created = ok(EventCode.HTTP_CREATEFRIENDGROUP, new CommonUtils().getParamsByList(list, ActionType.CREATEFRIENDGROUP));
        return ((ListMyGroupResponseParams) created.getReturnParamAtIndex(0)).getInfo().get(0);
    }

    static GroupModule.Group backendGroup(GroupBean group) {
        return backend.module(GroupModule.class).byHxGroupId(group.getHuanXinGroupId());
    }

    static String code(GroupModule.Group group) {
        FriendGroupIdInfoBean bean = new FriendGroupIdInfoBean();
        bean.setFriendGroupId(group.id);
        Event answer = ok(EventCode.HTTP_GETGROUPCODE, CommonUtils.getParams(bean, ActionType.GETGROUPCODE));
        return ((GroupCodeResponseParams) answer.getReturnParamAtIndex(0)).getInfo().get(0).getCode();
    }

    static EMConversation conversation(String hxGroupId) {
        return EMClient.getInstance().chatManager().getConversation(hxGroupId, EMConversation.EMConversationType.GroupChat, true);
    }

    /** Waits until the chat's last message is this text. */
    static void waitForText(String hxGroupId, String text) {
        waitFor(() -> {
            EMMessage last = conversation(hxGroupId).getLastMessage();
            return last != null && last.getBody() instanceof EMTextMessageBody
                    && text.equals(((EMTextMessageBody) last.getBody()).getMessage());
        });
    }
}
