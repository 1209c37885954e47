/*
 * Shows a group's welfare applications waiting for approval, one at a time. getWelfareAuth asks
 * for the list for the "groupId" extra. onEventRunEnd shows the number pending and the first
 * application's mark, then gives the adapter that application and the users asked to approve it.
 * getWelfareAuth is public, so code holding this activity can reload the list.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.WelfareAuthAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.WelfareInfoBean;
import com.app.quaner.net.response.ListGroupWelfareApplyResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * The welfare applications of a group ("groupId") waiting for approval: the oldest one is shown
 * with those asked to approve it; the one asked handles his row (WelfareAuthAdapter).
 */
public class GropWelfareAuthActivity extends BaseActivity {

    @ViewInject(R.id.tv_mark)
    private TextView tvMark;
    @ViewInject(R.id.lv_auth)
    private ListView lvAuth;

    private WelfareAuthAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("福利审批");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        // Starts empty and is filled once the list request answers.
        adapter = new WelfareAuthAdapter(this, new ArrayList<>());
        lvAuth.setAdapter(adapter);
        getWelfareAuth();
    }

    /** Loads the applications waiting for approval. */
    public void getWelfareAuth() {
        WelfareInfoBean bean = new WelfareInfoBean();
        bean.setFriendGroupId(getIntent().getStringExtra("groupId"));
        pushEvent(EventCode.HTTP_LISTGROUPWELFAREAPPLY, CommonUtils.getParams(bean, ActionType.LISTGROUPWELFAREAPPLY));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // Events with other codes are left to the base class alone.
        if (event.getEventCode() != EventCode.HTTP_LISTGROUPWELFAREAPPLY) {
            return;
        }
        if (!event.isSuccess()) {
            CommonUtils.showToast(event.getFailMessage());
            return;
        }
        ListGroupWelfareApplyResponseParams response = (ListGroupWelfareApplyResponseParams) event.getReturnParamAtIndex(0);
        // No pending application: the label says so and the adapter's rows are cleared with null.
        if (response.getInfo() == null || response.getInfo().isEmpty()) {
            tvMark.setText("暂无待审批的申请");
            adapter.updateData(null);
            return;
        }
        // Only the first application is shown, while the label counts them all: with 3 pending it
        // reads "待审批3条：" and the first one's mark.
        ListGroupWelfareApplyResponseParams.ListGroupWelfareApplyBean apply = response.getInfo().get(0);
        // The application goes to the adapter before its users, so the rows are updated against
        // the right application.
        adapter.setData(apply.getData());
        tvMark.setText("待审批" + response.getInfo().size() + "条：" + apply.getData().getMark());
        adapter.updateData(apply.getUsers());
    }
}
