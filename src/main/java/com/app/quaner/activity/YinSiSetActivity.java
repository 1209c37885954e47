package com.app.quaner.activity;

import android.os.Bundle;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.YinSiSetInfoBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.MySwitchButton;

import java.util.function.BiConsumer;

/**
 * The me tab's privacy settings: whether others may add me as a friend (ASSIGNADDFRIEND) and I am
 * told when they do (SETADDFRIENDNOTICE), whether they may pull me into groups (SETJOINGROUP) and I
 * am told (ASSIGNJOINGROUP), whether members of my groups may chat with me privately
 * (SETDISABLEDJOINGROUP), and the privacy protection that refuses all three (SETUSERDISABLED).
 * A switch shows the value kept under its preference: MainActivity keeps joingroup and
 * disablejoingroup from the server at each start, this screen the others, per user, once the
 * server took them.
 */
public class YinSiSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("隐私设置");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        String me = "_" + PreManager.get(this, "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class).getId();
        setting(R.id.switch_addfriend, "assignaddfriend" + me, "1", "1",
                EventCode.HTTP_ASSIGNADDFRIEND, ActionType.ASSIGNADDFRIEND, YinSiSetInfoBean::setAssignAddFriend);
        setting(R.id.switch_addfriendnotice, "addfriendnotice" + me, "1", "1",
                EventCode.HTTP_SETADDFRIENDNOTICE, ActionType.SETADDFRIENDNOTICE, YinSiSetInfoBean::setAddFriendNotice);
        setting(R.id.switch_joingroup, "joingroup", "1", "1",
                EventCode.HTTP_SETJOINGROUP, ActionType.SETJOINGROUP, YinSiSetInfoBean::setJoinGroup);
        setting(R.id.switch_joingroupnotice, "assignjoingroup" + me, "1", "1",
                EventCode.HTTP_ASSIGNJOINGROUP, ActionType.ASSIGNJOINGROUP, YinSiSetInfoBean::setAssignJoinGroup);
        setting(R.id.switch_privatechat, "disablejoingroup", "0", "0",
                EventCode.HTTP_SETDISABLEDJOINGROUP, ActionType.SETDISABLEDJOINGROUP, YinSiSetInfoBean::setDisabledJoinGroup);
        setting(R.id.switch_disabled, "userdisabled" + me, "0", "1",
                EventCode.HTTP_SETUSERDISABLED, ActionType.SETUSERDISABLED, YinSiSetInfoBean::setUserDisabled);
    }

    /**
     * Shows the switch open while its preference holds the value that means open (unset: the
     * server's default); a tap asks the server for the other value, and once the server took it the
     * preference keeps it and the switch flips.
     */
    private void setting(int switchId, String key, String unset, String open, int eventCode, String action,
                         BiConsumer<YinSiSetInfoBean, String> field) {
        MySwitchButton button = findViewById(switchId);
        String value = PreManager.getString(this, key);
        show(button, open.equals(CommonUtils.isEmpty(value) ? unset : value));
        button.setOnClickListener(v -> {
            String next = !button.isSwitchOpen() ? open : "1".equals(open) ? "0" : "1";
            YinSiSetInfoBean bean = new YinSiSetInfoBean();
            field.accept(bean, next);
            pushEventBlock(eventCode, CommonUtils.getParams(bean, action), (Runnable) () -> {
                PreManager.putString(this, key, next);
                show(button, open.equals(next));
            });
        });
    }

    private static void show(MySwitchButton button, boolean open) {
        if (open) {
            button.openSwitch();
        } else {
            button.closeSwitch();
        }
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (!event.isSuccess()) {
            CommonUtils.showToast(event.getFailMessage());
        } else if (event.getReturnParamAtIndex(1) instanceof Runnable) {
            ((Runnable) event.getReturnParamAtIndex(1)).run();
        }
    }
}
