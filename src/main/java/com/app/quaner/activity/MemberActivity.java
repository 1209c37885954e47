package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.UserAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.AssignJoinGroupInfoBean;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.TargetIdInfoBean;
import com.app.quaner.net.response.GetGroupUsersResponseBean;
import com.app.quaner.net.response.GetJoinGroupResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * All members of a group, as QuanerSetActivity passes them in KEY_DATA; a tap on an avatar opens
 * the member's circle (UserAdapter), a tap on a row sends that member a notice (NOTIFYUSER). The
 * right text switches the user's own join notice (ASSIGNJOINGROUP): a notice when someone adds
 * the user to a group.
 */
public class MemberActivity extends BaseActivity {

    public static final String KEY_DATA = "key_dataList_data";

    @ViewInject(R.id.lv_member)
    private ListView lvMember;

    private boolean joinNotice;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<GetGroupUsersResponseBean> members = (ArrayList<GetGroupUsersResponseBean>) getIntent().getSerializableExtra(KEY_DATA);
        if (members == null) {
            members = new ArrayList<>();
        }
        setTitle("群成员(" + members.size() + ")");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        lvMember.setAdapter(new UserAdapter(this, members));
        final List<GetGroupUsersResponseBean> shown = members;
        lvMember.setOnItemClickListener((parent, view, position, id) -> {
            TargetIdInfoBean bean = new TargetIdInfoBean();
            bean.setTargetId(shown.get(position).getId());
            pushEventBlock(EventCode.HTTP_NOTIFYUSER, CommonUtils.getParams(bean, ActionType.NOTIFYUSER), shown.get(position).getUserNick());
        });
        pushEventNoProgress(EventCode.HTTP_GETJOINGROUP, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETJOINGROUP));
    }

    private void showJoinNotice(boolean on) {
        joinNotice = on;
        setRightTextClickListener(on ? "进群通知：开" : "进群通知：关", v -> {
            AssignJoinGroupInfoBean bean = new AssignJoinGroupInfoBean();
            bean.setAssignJoinGroup(joinNotice ? "0" : "1");
            pushEventBlock(EventCode.HTTP_ASSIGNJOINGROUP, CommonUtils.getParams(bean, ActionType.ASSIGNJOINGROUP));
        });
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        int code = event.getEventCode();
        if (code == EventCode.HTTP_GETJOINGROUP && event.isSuccess()) {
            GetJoinGroupResponseParams params = (GetJoinGroupResponseParams) event.getReturnParamAtIndex(0);
            showJoinNotice(params.getInfo().isEmpty() || !"0".equals(params.getInfo().get(0).getAssignJoinGroup()));
        } else if (code == EventCode.HTTP_ASSIGNJOINGROUP) {
            if (event.isSuccess()) {
                showJoinNotice(!joinNotice);
                CommonUtils.showToast(joinNotice ? "已开启进群通知" : "已关闭进群通知");
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        } else if (code == EventCode.HTTP_NOTIFYUSER) {
            CommonUtils.showToast(event.isSuccess() ? "已通知" + event.getReturnParamAtIndex(1) : event.getFailMessage());
        }
    }
}
