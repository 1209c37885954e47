/*
 * Lists the welfare goods page by page. onCreate asks for the first page, and every later call to
 * getData asks for the next one as long as no request is pending and the last page has not
 * arrived. The page, loading and over fields are shared between getData and onEventRunEnd.
 * onEventRunEnd advances the page count, decides whether more pages remain and appends the new
 * rows to the adapter.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.WelfareGoodsAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.response.ListWelfareGoodsResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/** The welfare shop for a group ("groupId"), page by page; a row's buy opens WelfareByGoodsActivity. */
public class WelfareGoodsActivity extends BaseActivity {
    /**
     * A reply with fewer rows than this marks the last page.
     */
    private static final int PAGE_SIZE = 10;

    @ViewInject(R.id.lv_goods)
    private ListView lvGoods;

    private WelfareGoodsAdapter adapter;
    /**
     * Number of pages already received; requests ask for page + 1, so the first request asks for
     * page 1.
     */
    private int page;
    /**
     * Set while a request is out, so repeated calls to getData send only one request.
     */
    private boolean loading;
    private boolean over;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("福利商品");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        adapter = new WelfareGoodsAdapter(this, new ArrayList<>());
        // The adapter is given the group id so a row's buy action can pass it on. The list request
        // itself sends an EmptyInfoBean and no group id.
        adapter.setGroupId(getIntent().getStringExtra("groupId"));
        lvGoods.setAdapter(adapter);
        getData();
    }

    /** Loads the next page, unless one is loading or the last came. */
    public void getData() {
        if (loading || over) {
            return;
        }
        loading = true;
        pushEventNoProgress(EventCode.HTTP_LISTWELFAREGOODS,
                CommonUtils.getParams(new EmptyInfoBean(), ActionType.LISTWELFAREGOODS, null, page + 1, PAGE_SIZE));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_LISTWELFAREGOODS) {
            // loading is cleared on failure too, and page only advances on success, so a later
            // call retries the same page.
            loading = false;
            if (event.isSuccess()) {
                ListWelfareGoodsResponseParams response = (ListWelfareGoodsResponseParams) event.getReturnParamAtIndex(0);
                page++;
                // Example: with 10 per page, a reply of 10 rows leaves over false and the next
                // call asks for page 2; a reply of 7 rows, or a null list, sets over and getData
                // then does nothing.
                over = response.getInfo() == null || response.getInfo().size() < PAGE_SIZE;
                adapter.addAll(response.getInfo());
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }
}
