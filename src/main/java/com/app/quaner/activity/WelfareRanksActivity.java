/*
 * Asks the server once for the welfare ranks and gives the first element of the reply's info list
 * to the adapter. A failed request shows the server's message. A successful reply with a null or
 * empty list leaves the adapter as it was built, with no data set.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.WelfareRanksAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.response.ListWelfareRanksResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/** Who received the most welfare, today and in total (five places each), from the look tab. */
public class WelfareRanksActivity extends BaseActivity {

    @ViewInject(R.id.lv_ranks)
    private ListView lvRanks;

    private WelfareRanksAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("福利排行");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        // The adapter is built without data; it only receives data through setData when a reply
        // arrives.
        adapter = new WelfareRanksAdapter(this);
        lvRanks.setAdapter(adapter);
        pushEvent(EventCode.HTTP_LISTWELFARERANKS, CommonUtils.getParams(new EmptyInfoBean(), ActionType.LISTWELFARERANKS));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_LISTWELFARERANKS) {
            ListWelfareRanksResponseParams response = (ListWelfareRanksResponseParams) event.getReturnParamAtIndex(0);
            if (event.isSuccess() && response.getInfo() != null && !response.getInfo().isEmpty()) {
                // Only the first element of info is used; any further elements are ignored.
                adapter.setData(response.getInfo().get(0));
                // The list redraws from the new data after this call.
                adapter.notifyDataSetChanged();
            } else if (!event.isSuccess()) {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }
}
