/*
 * Turns the group wallet screen into server requests and one dispatcher. Each button, tab or list
 * row builds a request from groupId and sends it: user actions go through pushEventBlock and loads
 * through pushEventNoProgress. onEventRunEnd then routes each finished request by its event code
 * to the matching text view or adapter. The tab field is state shared by showTab, loadTab and the
 * row click: showTab writes it and swaps the list's adapter, while the other two read it to choose
 * a request or to ignore a tap. Because onResume calls refresh, the balances and the shown list
 * reload whenever a screen opened from here closes.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.GroupShoudInAdapter;
import com.app.quaner.adapter.QuanerWalletLiuShuiAdapter;
import com.app.quaner.adapter.QuanerWalletRedPackRecordAdapter;
import com.app.quaner.adapter.ShouQuanUserAdapter;
import com.app.quaner.bean.AssignStatusUserBean;
import com.app.quaner.bean.QuanerWalletShoudInPersonBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GroupWalletBean;
import com.app.quaner.net.response.AssignStatusResponseParams;
import com.app.quaner.net.response.GetGroupRedPackResponseParams;
import com.app.quaner.net.response.GroupWalletInfoResponseParams;
import com.app.quaner.net.response.ListGroupWalletDetailsResponseParams;
import com.app.quaner.net.response.ListGroupWalletYsResponseParams;
import com.app.quaner.net.response.RedPackStaticsResponseParams;
import com.app.quaner.net.response.TurnOutResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * A group's wallet (KEY_ID: the group's server id), from the chat menu: balance, what members owe
 * it and what a share proposal holds; red packets, share, donate / assign / fine (WalletUserActivity),
 * turn out to the owner's wallet, the authorisation setting; lists of receivables (a row opens
 * the member's records), the statement, the group's red packets and who authorised a share.
 */
public class QuanerWalletActivity extends BaseActivity {
    /**
     * Extra read once in onCreate. The group id stored under it is the only input the screen
     * needs, and it is passed on to every screen opened from here.
     */
    public static final String KEY_ID = "key_QuanerWalletActivity_id";
    /**
     * Request code for the PayResultActivity started after a turn out; onActivityResult matches on
     * it before showing the returned text.
     */
    private static final int REQUEST_PAYRESULT = 1;

    @ViewInject(R.id.tv_money)
    private TextView tvMoney;
    @ViewInject(R.id.tv_ysmoney)
    private TextView tvYsMoney;
    @ViewInject(R.id.tv_lockmoney)
    private TextView tvLockMoney;
    @ViewInject(R.id.edt_money)
    private EditText edtMoney;
    @ViewInject(R.id.edt_pwd)
    private EditText edtPwd;
    @ViewInject(R.id.edt_per)
    private EditText edtPer;
    @ViewInject(R.id.tv_ys)
    private TextView tvYs;
    @ViewInject(R.id.tv_liushui)
    private TextView tvLiuShui;
    @ViewInject(R.id.tv_redrecord)
    private TextView tvRedRecord;
    @ViewInject(R.id.tv_assignstatus)
    private TextView tvAssignStatus;
    @ViewInject(R.id.tv_statics)
    private TextView tvStatics;
    @ViewInject(R.id.lv_wallet)
    private ListView lvWallet;

    /**
     * Set in onCreate from KEY_ID and copied into every request bean and into the extras of each
     * screen started from here.
     */
    private String groupId;
    /**
     * Four adapters share one ListView and each starts with an empty list. Each is refilled only
     * by its own response code, so after a tab switch the list shows that adapter's last data
     * until the new load arrives.
     */
    private GroupShoudInAdapter ysAdapter;
    private QuanerWalletLiuShuiAdapter liuShuiAdapter;
    private QuanerWalletRedPackRecordAdapter redPackAdapter;
    private ShouQuanUserAdapter assignAdapter;
    /** The list shown: tvYs, tvLiuShui, tvRedRecord or tvAssignStatus. */
    private View tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra(KEY_ID);
        setTitle("群钱包");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        ysAdapter = new GroupShoudInAdapter(this, new ArrayList<>());
        liuShuiAdapter = new QuanerWalletLiuShuiAdapter(this, new ArrayList<>());
        redPackAdapter = new QuanerWalletRedPackRecordAdapter(this, new ArrayList<>());
        assignAdapter = new ShouQuanUserAdapter(this, new ArrayList<>());
        // A tap on a user in the authorisation list sends an urge request carrying that user's id.
        assignAdapter.setListener(this::urge);
        findViewById(R.id.tv_redpack).setOnClickListener(v ->
                startActivity(new Intent(this, SendRedPackActivity.class).putExtra(SendRedPackActivity.KEY_ID, groupId)));
        // Donate, assign and fine open the same user picker; only the type extra differs.
        findViewById(R.id.tv_donate).setOnClickListener(v -> pickUsers(WalletUserActivity.TYPE_DONATE));
        findViewById(R.id.tv_assign).setOnClickListener(v -> pickUsers(WalletUserActivity.TYPE_ASSIGN));
        findViewById(R.id.tv_fine).setOnClickListener(v -> pickUsers(WalletUserActivity.TYPE_FINE));
        // A share carries only the group id. Its success handler calls refresh, so the amount held
        // in sharing and the shown list update.
        findViewById(R.id.tv_share).setOnClickListener(v ->
                pushEventBlock(EventCode.HTTP_GROUPWALLETSHARE, CommonUtils.getParams(bean(), ActionType.GROUPWALLETSHARE)));
        findViewById(R.id.tv_turnout).setOnClickListener(v -> {
            // Both fields must be non-empty before any request is built. The amount is trimmed
            // when sent, but the password goes as typed.
            if (CommonUtils.isEmpty(edtMoney.getText().toString()) || CommonUtils.isEmpty(edtPwd.getText().toString())) {
                CommonUtils.showToast("请输入金额和支付密码");
                return;
            }
            GroupWalletBean bean = bean();
            bean.setMoney(edtMoney.getText().toString().trim());
            bean.setPassword(edtPwd.getText().toString());
            pushEventBlock(EventCode.HTTP_GROUPWALLETTURNOUT, CommonUtils.getParams(bean, ActionType.GROUPWALLETTURNOUT));
        });
        findViewById(R.id.tv_setting).setOnClickListener(v -> {
            // An empty percentage stops here with a toast, and no setting request is sent.
            if (CommonUtils.isEmpty(edtPer.getText().toString())) {
                CommonUtils.showToast("请输入授权比例");
                return;
            }
            GroupWalletBean bean = bean();
            bean.setAssignPer(edtPer.getText().toString().trim());
            pushEventBlock(EventCode.HTTP_GROUPWALLETSETTING, CommonUtils.getParams(bean, ActionType.GROUPWALLETSETTING));
        });
        // One listener serves all four tabs. showTab must run first, because loadTab branches on
        // the tab field that showTab sets.
        View.OnClickListener tabListener = v -> {
            showTab(v);
            loadTab();
        };
        tvYs.setOnClickListener(tabListener);
        tvLiuShui.setOnClickListener(tabListener);
        tvRedRecord.setOnClickListener(tabListener);
        tvAssignStatus.setOnClickListener(tabListener);
        // Taps only act on the receivables list; in the other lists nothing happens. The position
        // indexes ysAdapter, which is the adapter set while tab is tvYs.
        lvWallet.setOnItemClickListener((parent, view, position, id) -> {
            if (tab == tvYs) {
                QuanerWalletShoudInPersonBean bean = ysAdapter.getItem(position);
                Intent intent = new Intent(this, GroupWalletUserYsActivity.class);
                intent.putExtra(GroupWalletUserYsActivity.KEY_ID, groupId);
                intent.putExtra(GroupWalletUserYsActivity.KEY_USERID, bean.getUserId());
                intent.putExtra(GroupWalletUserYsActivity.KEY_NAME, bean.getNickName());
                startActivity(intent);
            }
        });
        // The tab must be set before onResume calls refresh. With tab still null, loadTab would
        // fall into its last branch and load the authorisation list instead of the receivables.
        showTab(tvYs);
        // The saved percentage is fetched only here, not in refresh, so returning to the screen
        // does not overwrite what was typed into edtPer.
        pushEventNoProgress(EventCode.HTTP_GETGROUPWALLETSETTING, CommonUtils.getParams(bean(), ActionType.GETGROUPWALLETSETTING));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the first load of the wallet and the list happens
        // here.
        refresh();
    }

    /** Reloads the wallet and the list shown. */
    private void refresh() {
        pushEventNoProgress(EventCode.HTTP_GETGROUPWALLETINFO, CommonUtils.getParams(bean(), ActionType.GETGROUPWALLETINFO));
        loadTab();
    }

    /**
     * Each request starts from a fresh bean that holds only the group id. Callers add their own
     * fields, so no field carries over from one request to the next.
     */
    private GroupWalletBean bean() {
        GroupWalletBean bean = new GroupWalletBean();
        bean.setFriendGroupId(groupId);
        return bean;
    }

    private void pickUsers(String type) {
        Intent intent = new Intent(this, WalletUserActivity.class);
        intent.putExtra(WalletUserActivity.KEY_ID, groupId);
        intent.putExtra(WalletUserActivity.KEY_TYPE, type);
        startActivity(intent);
    }

    private void urge(AssignStatusUserBean user) {
        GroupWalletBean bean = bean();
        bean.setUserId(user.getUserId());
        pushEventBlock(EventCode.HTTP_ASSIGNURGE, CommonUtils.getParams(bean, ActionType.ASSIGNURGE));
    }

    /**
     * Selects exactly one tab by identity and shows the statistics line only on the red packet
     * list. The adapter is chosen by the same checks; any view other than the first three maps to
     * assignAdapter.
     */
    private void showTab(View view) {
        tab = view;
        tvYs.setSelected(view == tvYs);
        tvLiuShui.setSelected(view == tvLiuShui);
        tvRedRecord.setSelected(view == tvRedRecord);
        tvAssignStatus.setSelected(view == tvAssignStatus);
        tvStatics.setVisibility(view == tvRedRecord ? View.VISIBLE : View.GONE);
        lvWallet.setAdapter(view == tvYs ? ysAdapter : view == tvLiuShui ? liuShuiAdapter : view == tvRedRecord ? redPackAdapter : assignAdapter);
    }

    /**
     * The red packet tab sends two requests, statistics and list, which arrive as separate events.
     * The final else covers tvAssignStatus and also a null tab.
     */
    private void loadTab() {
        if (tab == tvYs) {
            pushEventNoProgress(EventCode.HTTP_LISTGROUPWALLETYS, CommonUtils.getParams(bean(), ActionType.LISTGROUPWALLETYS));
        } else if (tab == tvLiuShui) {
            pushEventNoProgress(EventCode.HTTP_LISTGROUPWALLETDETAILS, CommonUtils.getParams(bean(), ActionType.LISTGROUPWALLETDETAILS));
        } else if (tab == tvRedRecord) {
            pushEventNoProgress(EventCode.HTTP_GETGROUPREDPACKSTATICS, CommonUtils.getParams(bean(), ActionType.GETGROUPREDPACKSTATICS));
            pushEventNoProgress(EventCode.HTTP_GETGROUPREDPACK, CommonUtils.getParams(bean(), ActionType.GETGROUPREDPACK));
        } else {
            pushEventNoProgress(EventCode.HTTP_ASSIGNSTATUS, CommonUtils.getParams(bean(), ActionType.ASSIGNSTATUS));
        }
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        int code = event.getEventCode();
        // A failure of any request only shows its message; texts and lists keep their previous
        // contents.
        if (!event.isSuccess()) {
            CommonUtils.showToast(event.getFailMessage());
        } else if (code == EventCode.HTTP_GETGROUPWALLETINFO) {
            GroupWalletInfoResponseParams response = (GroupWalletInfoResponseParams) event.getReturnParamAtIndex(0);
            // Only the first info row is used. A null or empty info list leaves the three amounts
            // as they were.
            if (response.getInfo() != null && !response.getInfo().isEmpty()) {
                GroupWalletInfoResponseParams.InfoBean info = response.getInfo().get(0);
                tvMoney.setText("余额 " + info.getMoney() + "元");
                tvYsMoney.setText("待收 " + info.getYsMoney() + "元");
                tvLockMoney.setText("分享中 " + info.getLockMoney() + "元");
            }
        } else if (code == EventCode.HTTP_GETGROUPWALLETSETTING) {
            GroupWalletInfoResponseParams response = (GroupWalletInfoResponseParams) event.getReturnParamAtIndex(0);
            if (response.getInfo() != null && !response.getInfo().isEmpty()) {
                // Fills the percentage field with the saved value, so a later setting request
                // starts from it.
                edtPer.setText(response.getInfo().get(0).getAssignPer());
            }
        } else if (code == EventCode.HTTP_LISTGROUPWALLETYS) {
            // Each list response goes to its own adapter whichever tab is shown. A late reply for
            // a tab already left still refills that tab's adapter.
            ysAdapter.updateData(((ListGroupWalletYsResponseParams) event.getReturnParamAtIndex(0)).getInfo());
        } else if (code == EventCode.HTTP_LISTGROUPWALLETDETAILS) {
            liuShuiAdapter.updateData(((ListGroupWalletDetailsResponseParams) event.getReturnParamAtIndex(0)).getInfo());
        } else if (code == EventCode.HTTP_GETGROUPREDPACK) {
            redPackAdapter.updateData(((GetGroupRedPackResponseParams) event.getReturnParamAtIndex(0)).getInfo());
        } else if (code == EventCode.HTTP_GETGROUPREDPACKSTATICS) {
            RedPackStaticsResponseParams response = (RedPackStaticsResponseParams) event.getReturnParamAtIndex(0);
            if (response.getInfo() != null && !response.getInfo().isEmpty()) {
                RedPackStaticsResponseParams.InfoBean info = response.getInfo().get(0);
                // sendMoney arrives as a string and is divided by 100 before formatting. For
                // example, "1250" gives 12.5, which becomes the string "12.5" and is passed to
                // getFromXiaoShu with 3.
                tvStatics.setText("共发出" + info.getSendCount() + "个红包，"
                        + CommonUtils.getFromXiaoShu("" + (Float.valueOf(info.getSendMoney()) / 100), 3) + "元");
            }
        } else if (code == EventCode.HTTP_ASSIGNSTATUS) {
            assignAdapter.updateData(((AssignStatusResponseParams) event.getReturnParamAtIndex(0)).getInfo());
        } else if (code == EventCode.HTTP_ASSIGNURGE) {
            CommonUtils.showToast("已提醒");
        } else if (code == EventCode.HTTP_GROUPWALLETSHARE) {
            CommonUtils.showToast("已发起分享，等待群成员授权");
            // refresh reloads the balance, receivable and sharing amounts and the list now shown.
            refresh();
        } else if (code == EventCode.HTTP_GROUPWALLETSETTING) {
            CommonUtils.showToast("设置成功");
        } else if (code == EventCode.HTTP_GROUPWALLETTURNOUT) {
            // The first info row supplies the amount and the recipient name that PayResultActivity
            // displays.
            TurnOutResponseParams.InfoBean info = ((TurnOutResponseParams) event.getReturnParamAtIndex(0)).getInfo().get(0);
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra(PayResultActivity.KEY_MONEY, info.getMoney());
            intent.putExtra(PayResultActivity.KEY_TARGET, info.getNickName());
            startActivityForResult(intent, REQUEST_PAYRESULT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data shows the returned text; a cancelled or empty result does
        // nothing.
        if (requestCode == REQUEST_PAYRESULT && resultCode == RESULT_OK && data != null) {
            CommonUtils.showToast(data.getStringExtra(PayResultActivity.KEY_RESULT));
        }
    }
}
