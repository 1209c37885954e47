/*
 * Exercises the privacy settings end to end. One user changes them, partly through the server and
 * partly by tapping the privacy screen's switches. Another user then tries to add, group or
 * message that user, and the refusals are asserted. Each helper acts as whichever user register()
 * or loginAs() made current last, so the order of those calls decides who is acting.
 */
package com.app.quaner.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.app.quaner.R;
import com.app.quaner.activity.MainActivity;
import com.app.quaner.activity.YinSiSetActivity;
import com.app.quaner.circle.LoggedInTest;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.UploadAddressListBean;
import com.app.quaner.net.request.YinSiSetInfoBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.MySwitchButton;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

/** G1: the me tab's privacy settings, and the server keeping to them. */
public class PrivacyTest extends LoggedInTest {

    /**
     * Only the mobile is set, so the add-friend and create-group requests name the user by phone
     * alone.
     */
    private static UploadAddressListBean phone(LoginOrRegisterResponseInfoBean user) {
        UploadAddressListBean bean = new UploadAddressListBean();
        bean.setMobile(user.getMobile());
        return bean;
    }

    /** Why the logged-in user could not pull the user into a new group. */
    private static String pullIn(LoginOrRegisterResponseInfoBean user) {
        // Returns only the fail message. A refused member shows up as the prompt to choose group
        // members, not as a dedicated privacy message.
        return push(EventCode.HTTP_CREATEFRIENDGROUP,
                new CommonUtils().getParamsByList(Collections.singletonList(phone(user)), ActionType.CREATEFRIENDGROUP)).getFailMessage();
    }

    /** The logged-in user's private message to the user, once sent or refused. */
    private static EMMessage.Status say(LoginOrRegisterResponseInfoBean user) {
        EMMessage message = EMMessage.createTxtSendMessage("你好", user.getHxUsername());
        EMClient.getInstance().chatManager().sendMessage(message);
        // Waiting until the status leaves INPROGRESS makes the returned value the final SUCCESS or
        // FAIL.
        waitFor(() -> message.status() != EMMessage.Status.INPROGRESS);
        return message.status();
    }

    private static void flip(YinSiSetActivity privacy, int id) {
        MySwitchButton button = privacy.findViewById(id);
        boolean open = button.isSwitchOpen();
        button.performClick();
        // The click alone is not trusted to toggle the switch. The helper polls until the switch
        // reports the opposite of the state read before the click.
        waitFor(() -> button.isSwitchOpen() != open);
    }

    @Test
    public void othersMayNoLongerAddMePullMeInOrChatWithMe() {
        LoginOrRegisterResponseInfoBean me = register();
        YinSiSetInfoBean noGroups = new YinSiSetInfoBean();
        // "0" switches off being pulled into groups. It is set through the server before any
        // screen opens, so the privacy screen must later show it as loaded state.
        noGroups.setJoinGroup("0");
        ok(EventCode.HTTP_SETJOINGROUP, CommonUtils.getParams(noGroups, ActionType.SETJOINGROUP));
        LoginOrRegisterResponseInfoBean other = register();
        // The current user is other, the last registered, so other messages me. It succeeds here,
        // which shows that the later FAIL comes from the private-chat switch.
        assertEquals(EMMessage.Status.SUCCESS, say(me));

        loginAs(me);
        MainActivity main = MeTabTest.meTab();
        // Waiting for the stored "joingroup" value ensures the me tab has fetched the settings
        // before the privacy screen reads them.
        waitFor(() -> "0".equals(PreManager.getString(app(), "joingroup")));
        main.findViewById(R.id.tv_privacy).performClick();
        YinSiSetActivity privacy = opened(main, YinSiSetActivity.class);
        assertFalse(((MySwitchButton) privacy.findViewById(R.id.switch_joingroup)).isSwitchOpen());
        flip(privacy, R.id.switch_addfriend);
        flip(privacy, R.id.switch_privatechat);

        loginAs(other);
        assertEquals("对方不允许被添加为好友", push(EventCode.HTTP_ADDOTHERADDRESSLIST,
                CommonUtils.getParams(phone(me), ActionType.ADDOTHERADDRESSLIST)).getFailMessage());
        assertEquals("请选择圈儿成员", pullIn(me));
        assertEquals(EMMessage.Status.FAIL, say(me));
    }

    @Test
    public void thePrivacyProtectionKeepsOthersFromPullingMeIn() {
        LoginOrRegisterResponseInfoBean other = register();
        LoginOrRegisterResponseInfoBean me = register();
        // The privacy screen is built directly rather than from the me tab. Its switch acts for
        // me, the last registered user.
        flip(Robolectric.buildActivity(YinSiSetActivity.class).setup().get(), R.id.switch_disabled);
        loginAs(other);
        assertEquals("请选择圈儿成员", pullIn(me));
    }
}
