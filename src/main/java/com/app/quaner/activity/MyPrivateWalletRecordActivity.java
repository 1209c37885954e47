/*
 * Shows the user's red packets in one list, switching between received and sent, with a summary
 * line above it. The summary figures are fetched once in onCreate and kept in statics. show
 * reloads the list for the chosen side and redraws the summary from statics. The summary reply
 * redraws it again, because that reply may arrive after the first show. Which side is chosen lives
 * only in tvReceive's selected state.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.PrivateWalletRecordAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.MyRedPackBean;
import com.app.quaner.net.response.GetMyRedPackResponseParams;
import com.app.quaner.net.response.RedPackStaticsResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/** The user's red packets, received or sent, with their count and total. */
public class MyPrivateWalletRecordActivity extends BaseActivity {

    @ViewInject(R.id.tv_receive)
    private TextView tvReceive;
    @ViewInject(R.id.tv_send)
    private TextView tvSend;
    @ViewInject(R.id.tv_statics)
    private TextView tvStatics;
    @ViewInject(R.id.lv_record)
    private ListView lvRecord;

    private PrivateWalletRecordAdapter adapter;
    /**
     * Stays null until the summary reply arrives, and showStatics does nothing until then.
     */
    private RedPackStaticsResponseParams.InfoBean statics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的红包");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.redofrecord);
        adapter = new PrivateWalletRecordAdapter(this, new ArrayList<>());
        lvRecord.setAdapter(adapter);
        tvReceive.setOnClickListener(v -> show(true));
        tvSend.setOnClickListener(v -> show(false));
        pushEventNoProgress(EventCode.HTTP_GETMYREDPACKSTATICS, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETMYREDPACKSTATICS));
        show(true);
    }

    private void show(boolean received) {
        tvReceive.setSelected(received);
        tvSend.setSelected(!received);
        showStatics();
        MyRedPackBean bean = new MyRedPackBean();
        // Type "1" asks for received packets and "0" for sent ones.
        bean.setType(received ? "1" : "0");
        pushEvent(EventCode.HTTP_GETMYREDPACK, CommonUtils.getParams(bean, ActionType.GETMYREDPACK));
    }

    private void showStatics() {
        if (statics == null) {
            return;
        }
        // The side is read back from the tab's selected state that show set just before.
        boolean received = tvReceive.isSelected();
        String money = received ? statics.getReceiveMoney() : statics.getSendMoney();
        // The amount string is divided by 100 before formatting with getFromXiaoShu. For example,
        // "1250" becomes 12.5, shown with the count as the total for that side.
        tvStatics.setText((received ? "共收到" : "共发出") + (received ? statics.getReceiveCount() : statics.getSendCount())
                + "个红包，" + CommonUtils.getFromXiaoShu("" + (Float.valueOf(money) / 100), 3) + "元");
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (!event.isSuccess()) {
            CommonUtils.showToast(event.getFailMessage());
        } else if (event.getEventCode() == EventCode.HTTP_GETMYREDPACKSTATICS) {
            RedPackStaticsResponseParams response = (RedPackStaticsResponseParams) event.getReturnParamAtIndex(0);
            // An empty or null info list leaves statics unset, so no summary is shown.
            if (response.getInfo() != null && !response.getInfo().isEmpty()) {
                statics = response.getInfo().get(0);
                showStatics();
            }
        } else if (event.getEventCode() == EventCode.HTTP_GETMYREDPACK) {
            adapter.updateData(((GetMyRedPackResponseParams) event.getReturnParamAtIndex(0)).getInfo());
        }
    }
}
