/*
 * Reads the group id from the starting intent, asks the server for the meet's late list with
 * GETMEETLATE, and fills LateAdapter rows from the reply. Each tap on a row's box sends one
 * SETMEETLATE for that member without a progress dialog. A successful set changes nothing more on
 * screen, while a failed load shows the server's message. The adapter starts empty, so the list
 * stays blank until the first reply arrives.
 */
package com.app.quaner.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.SetBaseAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GroupIdBean;
import com.app.quaner.net.request.SetMeetLateInfoBean;
import com.app.quaner.net.response.GetMeetLateResponseBean;
import com.app.quaner.net.response.GetMeetLateResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The group owner's late list of the meet: every member taking part, marked late or not; a tap
 * on the box marks or clears it (late "1" / "0").
 */
public class LateActivity extends BaseActivity {

    /**
     * Intent extra that holds the group id; every request here sends it as friendGroupId.
     */
    public static final String KEY_ID = "key_LateActivity_id";

    @ViewInject(R.id.lv_late)
    private ListView lvLate;

    private String groupId;
    private LateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("迟到设置");
        addBack(R.id.rl_back);
        groupId = getIntent().getStringExtra(KEY_ID);
        // An empty list is given first so the ListView has an adapter before the reply comes;
        // updateData then swaps in the members.
        adapter = new LateAdapter(this, new ArrayList<>());
        lvLate.setAdapter(adapter);
        loadLate();
    }

    private void loadLate() {
        GroupIdBean bean = new GroupIdBean();
        bean.setFriendGroupId(groupId);
        pushEvent(EventCode.HTTP_GETMEETLATE, CommonUtils.getParams(bean, ActionType.GETMEETLATE));
    }

    private void setLate(GetMeetLateResponseBean member, boolean late) {
        SetMeetLateInfoBean bean = new SetMeetLateInfoBean();
        bean.setFriendGroupId(groupId);
        bean.setUserId(member.getUserId());
        // The server takes late as text: true is sent as "1" and false as "0".
        bean.setLate(late ? "1" : "0");
        pushEventNoProgress(EventCode.HTTP_SETMEETLATE, CommonUtils.getParams(bean, ActionType.SETMEETLATE));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_GETMEETLATE) {
            if (event.isSuccess()) {
                // Only the first return param is read; its info list replaces all rows.
                adapter.updateData(((GetMeetLateResponseParams) event.getReturnParamAtIndex(0)).getInfo());
            } else {
                showToast(event.getFailMessage());
            }
        } else if (event.getEventCode() == EventCode.HTTP_SETMEETLATE && !event.isSuccess()) {
            // The box shows what was tapped; the list is loaded again to show what holds.
            showToast(event.getFailMessage());
            loadLate();
        }
    }

    private class LateAdapter extends SetBaseAdapter<GetMeetLateResponseBean> {

        LateAdapter(Context context, List<GetMeetLateResponseBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled: a reused view keeps its layout, and the lines below reset its
                // name, box and listener for the new position.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_late, parent, false);
            }
            GetMeetLateResponseBean member = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(
                    CommonUtils.isEmpty(member.getUserNick()) ? member.getUserId() : member.getUserNick());
            CheckBox late = convertView.findViewById(R.id.cb_late);
            late.setChecked("1".equals(member.getLate()));
            // A CheckBox toggles before its click listener runs, so isChecked() is already the new
            // state: tapping an unticked box sends late "1". The listener is set again on each
            // bind, so a recycled box posts for the member it now shows.
            late.setOnClickListener(v -> setLate(member, late.isChecked()));
            return convertView;
        }
    }
}
