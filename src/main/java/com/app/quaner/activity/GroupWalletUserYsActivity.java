/*
 * Lists what one member owes a group wallet and lets the viewer remind them to pay. Both requests
 * use bean(), which is built fresh from the KEY_ID and KEY_USERID extras, so the reminder goes to
 * the same wallet and member as the list. The list loads once in onCreate. A successful reply
 * replaces the adapter's rows, a reminder shows a confirmation, and any failure shows its fail
 * message.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.GroupWalletUserYsAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GroupWalletBean;
import com.app.quaner.net.response.ListGroupWalletUserYsResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/** What one member (KEY_USERID, KEY_NAME) owes a group wallet (KEY_ID), and a reminder to pay. */
public class GroupWalletUserYsActivity extends BaseActivity {
    public static final String KEY_ID = "key_GroupWalletUserYsActivity_id";
    public static final String KEY_USERID = "key_GroupWalletUserYsActivity_userId";
    public static final String KEY_NAME = "key_GroupWalletUserYsActivity_name";

    @ViewInject(R.id.lv_ys)
    private ListView lvYs;
    @ViewInject(R.id.btn_urge)
    private Button btnUrge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the member's name, as passed by the caller.
        setTitle(getIntent().getStringExtra(KEY_NAME));
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        // Starts empty; the adapter is read back from the ListView in onEventRunEnd rather than
        // kept in a field.
        lvYs.setAdapter(new GroupWalletUserYsAdapter(this, new ArrayList<>()));
        // Blocks the screen while the reminder is sent; each tap sends one reminder.
        btnUrge.setOnClickListener(v -> pushEventBlock(EventCode.HTTP_ASSIGNURGE, CommonUtils.getParams(bean(), ActionType.ASSIGNURGE)));
        pushEvent(EventCode.HTTP_LISTGROUPWALLETUSERYS, CommonUtils.getParams(bean(), ActionType.LISTGROUPWALLETUSERYS));
    }

    private GroupWalletBean bean() {
        GroupWalletBean bean = new GroupWalletBean();
        bean.setFriendGroupId(getIntent().getStringExtra(KEY_ID));
        bean.setUserId(getIntent().getStringExtra(KEY_USERID));
        return bean;
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // A failure is checked before the code, so any failed event, list or reminder, only shows
        // its message.
        if (!event.isSuccess()) {
            CommonUtils.showToast(event.getFailMessage());
        } else if (event.getEventCode() == EventCode.HTTP_LISTGROUPWALLETUSERYS) {
            ((GroupWalletUserYsAdapter) lvYs.getAdapter()).updateData(((ListGroupWalletUserYsResponseParams) event.getReturnParamAtIndex(0)).getInfo());
        } else if (event.getEventCode() == EventCode.HTTP_ASSIGNURGE) {
            CommonUtils.showToast("已提醒");
        }
    }
}
