/*
 * Shows a group's member list handed over in the intent and lets the user notify one member by
 * tapping a row. onCreate reads the list, puts its count in the title and binds it to UserAdapter.
 * A row tap sends a NOTIFYUSER request for that member's id, with the nickname as an extra event
 * parameter. onEventRunEnd reads the nickname back to build the success toast.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.UserAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.TargetIdInfoBean;
import com.app.quaner.net.response.GetGroupUsersResponseBean;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * All members of a group, as QuanerSetActivity passes them in KEY_DATA; a tap on an avatar opens
 * the member's circle (UserAdapter), a tap on a row sends that member a notice (NOTIFYUSER).
 */
public class MemberActivity extends BaseActivity {

    /**
     * The caller must put an ArrayList here, since onCreate casts the extra to ArrayList.
     */
    public static final String KEY_DATA = "key_dataList_data";

    @ViewInject(R.id.lv_member)
    private ListView lvMember;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which becomes an empty list, so the title reads 群成员(0) and
        // nothing is listed.
        List<GetGroupUsersResponseBean> members = (ArrayList<GetGroupUsersResponseBean>) getIntent().getSerializableExtra(KEY_DATA);
        if (members == null) {
            members = new ArrayList<>();
        }
        setTitle("群成员(" + members.size() + ")");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        lvMember.setAdapter(new UserAdapter(this, members));
        // members is reassigned above, so it is not effectively final; the click lambda needs this
        // final copy.
        final List<GetGroupUsersResponseBean> shown = members;
        lvMember.setOnItemClickListener((parent, view, position, id) -> {
            TargetIdInfoBean bean = new TargetIdInfoBean();
            bean.setTargetId(shown.get(position).getId());
            // The nickname travels with the event as an extra parameter and comes back at index 1
            // in onEventRunEnd.
            pushEventBlock(EventCode.HTTP_NOTIFYUSER, CommonUtils.getParams(bean, ActionType.NOTIFYUSER), shown.get(position).getUserNick());
        });
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_NOTIFYUSER) {
            // Success shows 已通知 followed by the nickname passed to pushEventBlock; failure shows
            // the server's message.
            CommonUtils.showToast(event.isSuccess() ? "已通知" + event.getReturnParamAtIndex(1) : event.getFailMessage());
        }
    }
}
