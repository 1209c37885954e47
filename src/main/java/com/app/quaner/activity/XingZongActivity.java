/*
 * Sends five requests when it opens and routes each reply by event code in onEventRunEnd. Three
 * group requests feed the ranks adapter. The two per-user requests fill the name, today and total
 * fields, first for the logged-in user and again for any member tapped in today's list. Today's
 * rows are kept in a field so that a tap can turn a list position into a member id. The exchange
 * button sends one request and, on success, reloads the logged-in user's own mileage.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.adapter.TraceRanksAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.FriendGroupIdInfoBean;
import com.app.quaner.net.request.TargetIdInfoBean;
import com.app.quaner.net.response.GetTodayTraceResponseParams;
import com.app.quaner.net.response.GetTotalTraceResponseParams;
import com.app.quaner.net.response.GetTraceRankParam;
import com.app.quaner.net.response.GetUserTraceResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * The trace (行踪) of a group, from the chat menu: the user's own mileage today and in all
 * (GETUSERTODAYTRACE, GETUSERTOTALTRACE), the group's ranks of today and of all days
 * (GETTODAYTRACE, GETTOTALTRACE, GETTRACERANK); a tap on today's rank shows that member's
 * mileage. The mileage can be exchanged for gold (EXCHANGETRACE).
 */
public class XingZongActivity extends BaseActivity {
    /** The group's server id. */
    public static final String KEY_GROUP_ID = "key_XingZongActivity_groupId";

    @ViewInject(R.id.tv_user)
    private TextView tvUser;
    @ViewInject(R.id.tv_today)
    private TextView tvToday;
    @ViewInject(R.id.tv_total)
    private TextView tvTotal;
    @ViewInject(R.id.btn_exchange)
    private Button btnExchange;
    @ViewInject(R.id.lv_ranks)
    private ListView lvRanks;

    private TraceRanksAdapter adapter;
    /**
     * Today's rank rows, used to map a tapped position to a user id. The field is null until
     * GETTODAYTRACE succeeds, and taps do nothing until then.
     */
    private List<GetTodayTraceResponseParams.InfoBean.ListBean> today;
    /**
     * The logged-in user's id from the stored login, used for the first view and for the refresh
     * after an exchange.
     */
    private String myId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("行踪");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        myId = PreManager.get(MyApplication.instance.getApplicationContext(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class).getId();
        adapter = new TraceRanksAdapter(this);
        lvRanks.setAdapter(adapter);
        lvRanks.setOnItemClickListener((parent, view, position, id) -> {
            // A tap counts only when its position falls inside today's rows; before those rows
            // load, or for a position past their end, nothing happens.
            if (today != null && position < today.size()) {
                showUser(today.get(position).getUser_id());
            }
        });
        btnExchange.setOnClickListener(v -> pushEventBlock(EventCode.HTTP_EXCHANGETRACE,
                CommonUtils.getParams(new EmptyInfoBean(), ActionType.EXCHANGETRACE)));
        FriendGroupIdInfoBean group = new FriendGroupIdInfoBean();
        // One bean with the group id serves all three group requests.
        group.setFriendGroupId(getIntent().getStringExtra(KEY_GROUP_ID));
        pushEventNoProgress(EventCode.HTTP_GETTODAYTRACE, CommonUtils.getParams(group, ActionType.GETTODAYTRACE));
        pushEventNoProgress(EventCode.HTTP_GETTOTALTRACE, CommonUtils.getParams(group, ActionType.GETTOTALTRACE));
        pushEventNoProgress(EventCode.HTTP_GETTRACERANK, CommonUtils.getParams(group, ActionType.GETTRACERANK));
        // The user's own figures are requested at once, without waiting for the rank replies.
        showUser(myId);
    }

    private void showUser(String userId) {
        TargetIdInfoBean bean = new TargetIdInfoBean();
        bean.setTargetId(userId);
        // The two replies arrive as separate events in either order; each one sets the name and
        // only its own mileage field.
        pushEventNoProgress(EventCode.HTTP_GETUSERTODAYTRACE, CommonUtils.getParams(bean, ActionType.GETUSERTODAYTRACE));
        pushEventNoProgress(EventCode.HTTP_GETUSERTOTALTRACE, CommonUtils.getParams(bean, ActionType.GETUSERTOTALTRACE));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        int code = event.getEventCode();
        if (!event.isSuccess()) {
            // A failed request of any kind only shows the server's message; the fields it would
            // have filled keep their last values.
            CommonUtils.showToast(event.getFailMessage());
        } else if (code == EventCode.HTTP_GETTODAYTRACE) {
            // Only the list of the first info element is used.
            today = ((GetTodayTraceResponseParams) event.getReturnParamAtIndex(0)).getInfo().get(0).getList();
            adapter.setTodayData(today);
        } else if (code == EventCode.HTTP_GETTOTALTRACE) {
            adapter.setTotalData(((GetTotalTraceResponseParams) event.getReturnParamAtIndex(0)).getInfo().get(0).getList());
        } else if (code == EventCode.HTTP_GETTRACERANK) {
            adapter.setRanksData((GetTraceRankParam) event.getReturnParamAtIndex(0));
            adapter.notifyDataSetChanged();
        } else if (code == EventCode.HTTP_GETUSERTODAYTRACE || code == EventCode.HTTP_GETUSERTOTALTRACE) {
            GetUserTraceResponseParams.InfoBean trace = ((GetUserTraceResponseParams) event.getReturnParamAtIndex(0)).getInfo().get(0);
            // Both per-user replies write the nickname, so when a tapped member's replies arrive
            // the name switches to that member.
            tvUser.setText(trace.getNickName());
            (code == EventCode.HTTP_GETUSERTODAYTRACE ? tvToday : tvTotal).setText(trace.getMileage());
        } else if (code == EventCode.HTTP_EXCHANGETRACE) {
            CommonUtils.showToast("兑换成功，请到圈宝明细查看");
            // After an exchange the user's own figures reload even if a tapped member was on show,
            // so the top fields return to the user.
            showUser(myId);
        }
    }
}
