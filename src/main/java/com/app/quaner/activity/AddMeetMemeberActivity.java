/*
 * Loads the group's map members once on opening, behind a progress indicator, into
 * AddMemeberAdapter. Switch changes come back through the adapter's listener and go out one by one
 * as SETMEETUSERS without an indicator. A success needs nothing, as the switch already shows the
 * new state; a failure shows the server's message and loads the whole list again.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.AddMemeberAdapter;
import com.app.quaner.bean.MeetUserRoleType;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GroupIdBean;
import com.app.quaner.net.request.SetMeetUsersInfoBean;
import com.app.quaner.net.response.ListMeetUserResponseBean;
import com.app.quaner.net.response.ListMeetUserResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses who takes part in a group's map (meet): each member joins, watches or neither. Each
 * switch is sent as it is flipped: the role it stands for, on or off.
 */
public class AddMeetMemeberActivity extends BaseActivity {

    /**
     * Callers pass the group id under this key; without it groupId is null and is sent as such.
     */
    public static final String KEY_GROUP_ID = "key_SignActivity_groupId";

    @ViewInject(R.id.lv_member)
    private ListView lvMember;

    private String groupId;
    private AddMemeberAdapter adapter;
    /**
     * Handed to the adapter when it is made; later filled through adapter.updateData.
     */
    private final List<ListMeetUserResponseBean> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("地图成员");
        addBack(R.id.rl_back);
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        // Made before loadMembers so the answer always has an adapter to update.
        adapter = new AddMemeberAdapter(this, members);
        adapter.setListener(new AddMemeberAdapter.AddMemberListener() {
            @Override
            public void openVistor(ListMeetUserResponseBean user, boolean isOpen) {
                // The visitor switch maps to VISITOR, the join switch to JOINER; each call carries
                // only that one role's state.
                setRole(user, MeetUserRoleType.VISITOR.getType(), isOpen);
            }

            @Override
            public void openJoin(ListMeetUserResponseBean user, boolean isOpen) {
                setRole(user, MeetUserRoleType.JOINER.getType(), isOpen);
            }
        });
        lvMember.setAdapter(adapter);
        loadMembers();
    }

    private void loadMembers() {
        GroupIdBean bean = new GroupIdBean();
        bean.setFriendGroupId(groupId);
        pushEvent(EventCode.HTTP_LISTMEETUSERS, CommonUtils.getParams(bean, ActionType.LISTMEETUSERS));
    }

    private void setRole(ListMeetUserResponseBean user, String role, boolean open) {
        SetMeetUsersInfoBean bean = new SetMeetUsersInfoBean();
        bean.setFriendGroupId(groupId);
        bean.setUserId(user.getUserId());
        bean.setMeetUserRole(role);
        // Sent as the text "true" or "false".
        bean.setOpen(String.valueOf(open));
        // No indicator, so the user can flip several switches in a row without waiting.
        pushEventNoProgress(EventCode.HTTP_SETMEETUSERS, CommonUtils.getParams(bean, ActionType.SETMEETUSERS));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_LISTMEETUSERS) {
            if (event.isSuccess()) {
                // The first return parameter holds the member list that replaces the shown one.
                adapter.updateData(((ListMeetUserResponseParams) event.getReturnParamAtIndex(0)).getInfo());
            } else {
                showToast(event.getFailMessage());
            }
        } else if (event.getEventCode() == EventCode.HTTP_SETMEETUSERS && !event.isSuccess()) {
            // The switches show what was tapped; the list is loaded again to show what holds.
            showToast(event.getFailMessage());
            // Reloaded with pushEvent, so the indicator shows while the real state is fetched.
            loadMembers();
        }
    }
}
