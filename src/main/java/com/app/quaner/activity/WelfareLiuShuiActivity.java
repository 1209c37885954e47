/*
 * Pages through a group's welfare records in pages of ten. getData sends the group id from the
 * Intent together with the page number after the last one received. onEventRunEnd appends each
 * page to the adapter. The loading and over flags, shared by both methods, keep only one request
 * out at a time and stop requests after a short page.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.WelfareLiuShuiAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.WelfareInfoBean;
import com.app.quaner.net.response.ListGroupWelfareResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/** A group's ("groupId") welfare records, newest first, page by page. */
public class WelfareLiuShuiActivity extends BaseActivity {
    private static final int PAGE_SIZE = 10;

    @ViewInject(R.id.lv_liushui)
    private ListView lvLiuShui;

    private WelfareLiuShuiAdapter adapter;
    /**
     * Pages received so far; the next request asks for page + 1.
     */
    private int page;
    /**
     * True from sending a request until its reply, so overlapping calls send nothing.
     */
    private boolean loading;
    /**
     * Set once a reply is null or shorter than PAGE_SIZE; after that getData never sends again.
     */
    private boolean over;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("福利记录");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        adapter = new WelfareLiuShuiAdapter(this, new ArrayList<>());
        lvLiuShui.setAdapter(adapter);
        getData();
    }

    /** Loads the next page, unless one is loading or the last came. */
    public void getData() {
        if (loading || over) {
            return;
        }
        loading = true;
        WelfareInfoBean bean = new WelfareInfoBean();
        // The group id is read from the Intent on every call, so every page asks for the same
        // group.
        bean.setFriendGroupId(getIntent().getStringExtra("groupId"));
        pushEventNoProgress(EventCode.HTTP_LISTGROUPWELFARE,
                CommonUtils.getParams(bean, ActionType.LISTGROUPWELFARE, null, page + 1, PAGE_SIZE));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_LISTGROUPWELFARE) {
            // Clearing loading on failure as well, while page stays put, lets the next call retry
            // the same page.
            loading = false;
            if (event.isSuccess()) {
                ListGroupWelfareResponseParams response = (ListGroupWelfareResponseParams) event.getReturnParamAtIndex(0);
                page++;
                // Example: after two full pages, page is 2; a third reply of 4 rows makes page 3
                // and sets over, so no fourth request is sent.
                over = response.getInfo() == null || response.getInfo().size() < PAGE_SIZE;
                adapter.addAll(response.getInfo());
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }
}
