/*
 * Pages through the user's gold ledger and lets the user give gold to a phone number. getData,
 * guarded by isLoading and isOver, asks for the current page without a progress dialog.
 * onEventRunEnd appends each page, advances the page number and marks the end when a page comes
 * back short. A successful gift resets the paging state and empties the adapter before loading
 * again from page 1, so the new entry shows at the top.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.GoldLiuShuiAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.GiveUserGoldInfoBean;
import com.app.quaner.net.response.ListUserGoldBean;
import com.app.quaner.net.response.ListUserGoldResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's gold (圈宝) ledger, newest first, a page at a time (LISTUSERGOLDDETAILS), and gold
 * given to a contact by phone (GIVEUSERGOLD), after which the ledger is read again.
 */
public class MyGoldLiuShuiActivity extends BaseActivity {
    /**
     * Rows asked for per request; a page with fewer rows than this ends the paging.
     */
    private static final int PAGE_SIZE = 20;

    @ViewInject(R.id.lv_gold)
    private ListView lvGold;
    @ViewInject(R.id.tv_empty)
    private TextView tvEmpty;
    @ViewInject(R.id.edt_mobile)
    private EditText edtMobile;
    @ViewInject(R.id.edt_gold)
    private EditText edtGold;
    @ViewInject(R.id.btn_give)
    private Button btnGive;

    /**
     * The list the adapter is built with; pages are added through adapter.addAll rather than here.
     */
    private final List<ListUserGoldBean> details = new ArrayList<>();
    private GoldLiuShuiAdapter adapter;
    /**
     * One-based number of the next page to ask for; it advances only after a successful page.
     */
    private int page = 1;
    /**
     * True while a page request is outstanding, so repeated binds of the last row send one
     * request.
     */
    private boolean isLoading;
    /**
     * Set once a short page arrives; cleared only by a successful gift.
     */
    private boolean isOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("圈宝明细");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        adapter = new GoldLiuShuiAdapter(this, details);
        lvGold.setAdapter(adapter);
        lvGold.setEmptyView(tvEmpty);
        btnGive.setOnClickListener(v -> {
            String mobile = edtMobile.getText().toString().trim();
            String gold = edtGold.getText().toString().trim();
            // Both fields are only checked for emptiness; the gold amount goes to the server as
            // the typed text.
            if (CommonUtils.isEmpty(mobile)) {
                CommonUtils.showToast("请输入好友手机号");
            } else if (CommonUtils.isEmpty(gold)) {
                CommonUtils.showToast("请输入圈宝数量");
            } else {
                GiveUserGoldInfoBean bean = new GiveUserGoldInfoBean();
                bean.setMobile(mobile);
                bean.setGold(gold);
                pushEventBlock(EventCode.HTTP_GIVEUSERGOLD, CommonUtils.getParams(bean, ActionType.GIVEUSERGOLD));
            }
        });
        // Loads page 1; later pages are asked for by the adapter.
        getData();
    }

    /**
     * Asks for the next page. The adapter calls it whenever its last row is bound, so it does
     * nothing while a page is on its way or after the last one came.
     */
    public void getData() {
        if (isLoading || isOver) {
            return;
        }
        isLoading = true;
        // The paging arguments go after the action: "load", the page number and PAGE_SIZE, so the
        // third call asks for page 3 with 20 rows.
        pushEventNoProgress(EventCode.HTTP_LISTUSERGOLDDETAILS,
                CommonUtils.getParams(new EmptyInfoBean(), ActionType.LISTUSERGOLDDETAILS, "load", page, PAGE_SIZE));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_LISTUSERGOLDDETAILS) {
            // Cleared on failure too, so the next bind of the last row asks again; page was not
            // advanced, so the same page is asked for.
            isLoading = false;
            if (event.isSuccess()) {
                List<ListUserGoldBean> info = ((ListUserGoldResponseParams) event.getReturnParamAtIndex(0)).getInfo();
                // For example, 20 rows mean more may follow and 7 rows end the paging; if the last
                // page holds exactly 20, the next request returns 0 rows and ends it.
                isOver = info.size() < PAGE_SIZE;
                page++;
                adapter.addAll(info);
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        } else if (event.getEventCode() == EventCode.HTTP_GIVEUSERGOLD) {
            if (event.isSuccess()) {
                CommonUtils.showToast("赠送成功");
                edtGold.setText("");
                // The page state is reset before clearing the rows, so the getData below starts
                // again from page 1.
                page = 1;
                isOver = false;
                // Empties the shown rows, so the reloaded ledger is not appended after the old
                // entries.
                adapter.updateData(new ArrayList<>());
                getData();
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }
}
