/*
 * Manages one group's welfare fund, with the group's server id under KEY_ID. Every request is
 * built from bean(), which carries only the group id, plus money or password where needed. Open,
 * close and withdraw block the screen. On success they toast and call refresh, which reloads the
 * status and amounts. Opening takes two steps. The tap checks the amount and pay password, then
 * opens the rule screen with showSelect. Only the rule screen's result code 1 sends the open
 * request, using the field values at that moment. refresh also runs in every onResume, so coming
 * back from any sub-screen reloads the info.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.WelfareInfoBean;
import com.app.quaner.net.response.GroupWelfareInfoResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.view.WelfareHelpDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * A group's welfare (KEY_ID: the group's server id), from the chat menu: the fund, opening it
 * with money from the owner's wallet once the rules are agreed to (GropWelfareRuleActivity answers
 * 1), closing it, asking to withdraw; goods, records, approvals, rules and help.
 */
public class GropWelfareActivity extends BaseActivity {
    public static final String KEY_ID = "key_GropWelfareActivity_id";
    /**
     * Ties the rule screen's answer to the open flow in onActivityResult.
     */
    private static final int REQUEST_RULE = 1;

    @ViewInject(R.id.tv_status)
    private TextView tvStatus;
    @ViewInject(R.id.tv_money)
    private TextView tvMoney;
    @ViewInject(R.id.tv_available)
    private TextView tvAvailable;
    @ViewInject(R.id.edt_money)
    private EditText edtMoney;
    @ViewInject(R.id.edt_pwd)
    private EditText edtPwd;
    @ViewInject(R.id.edt_withdraw)
    private EditText edtWithdraw;

    /**
     * Read once in onCreate; every request and sub-screen uses it.
     */
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra(KEY_ID);
        setTitle("群福利");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        findViewById(R.id.tv_open).setOnClickListener(v -> {
            // Only checks that both fields are filled; the amount's format is left to the server.
            if (CommonUtils.isEmpty(edtMoney.getText().toString()) || CommonUtils.isEmpty(edtPwd.getText().toString())) {
                CommonUtils.showToast("请输入福利金金额和支付密码");
                return;
            }
            // showSelect is set only here; the plain rule entry below opens the same screen
            // without it.
            startActivityForResult(new Intent(this, GropWelfareRuleActivity.class).putExtra("showSelect", true), REQUEST_RULE);
        });
        findViewById(R.id.tv_close).setOnClickListener(v ->
                pushEventBlock(EventCode.HTTP_CLOSEGROUPWELFAARE, CommonUtils.getParams(bean(), ActionType.CLOSEGROUPWELFAARE)));
        findViewById(R.id.tv_withdraw).setOnClickListener(v -> {
            if (CommonUtils.isEmpty(edtWithdraw.getText().toString())) {
                CommonUtils.showToast("请输入提取金额");
                return;
            }
            WelfareInfoBean bean = bean();
            // The amount is trimmed but not checked as a number.
            bean.setMoney(edtWithdraw.getText().toString().trim());
            pushEventBlock(EventCode.HTTP_WITHDRAWWELFARE, CommonUtils.getParams(bean, ActionType.WITHDRAWWELFARE));
        });
        findViewById(R.id.tv_goods).setOnClickListener(v -> open(WelfareGoodsActivity.class));
        findViewById(R.id.tv_liushui).setOnClickListener(v -> open(WelfareLiuShuiActivity.class));
        findViewById(R.id.tv_auth).setOnClickListener(v -> open(GropWelfareAuthActivity.class));
        findViewById(R.id.tv_rule).setOnClickListener(v -> startActivity(new Intent(this, GropWelfareRuleActivity.class)));
        findViewById(R.id.tv_help).setOnClickListener(v -> new WelfareHelpDialog(this).show());
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, so there is no separate first load.
        super.onResume();
        refresh();
    }

    private void refresh() {
        pushEventNoProgress(EventCode.HTTP_GETGROUPWELFAREINFO, CommonUtils.getParams(bean(), ActionType.GETGROUPWELFAREINFO));
    }

    /**
     * A fresh bean each call, so money or a password set for one request never carries into
     * another.
     */
    private WelfareInfoBean bean() {
        WelfareInfoBean bean = new WelfareInfoBean();
        bean.setFriendGroupId(groupId);
        return bean;
    }

    private void open(Class<?> screen) {
        // Sub-screens get the group id under "groupId", the key GropWelfareAuthActivity reads.
        startActivity(new Intent(this, screen).putExtra("groupId", groupId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The rule page answers 1 when its rules were agreed to.
        if (requestCode == REQUEST_RULE && resultCode == 1) {
            WelfareInfoBean bean = bean();
            // The fields are read now, after the rules were agreed to, so edits made before
            // returning are what gets sent.
            bean.setMoney(edtMoney.getText().toString().trim());
            bean.setPassword(edtPwd.getText().toString());
            pushEventBlock(EventCode.HTTP_OPENGROUPWELFAARE, CommonUtils.getParams(bean, ActionType.OPENGROUPWELFAARE));
        }
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        int code = event.getEventCode();
        // Any failed event, whatever its code, only shows its fail message and triggers no
        // refresh.
        if (!event.isSuccess()) {
            CommonUtils.showToast(event.getFailMessage());
        } else if (code == EventCode.HTTP_GETGROUPWELFAREINFO) {
            GroupWelfareInfoResponseParams response = (GroupWelfareInfoResponseParams) event.getReturnParamAtIndex(0);
            if (response.getInfo() != null && !response.getInfo().isEmpty()) {
                GroupWelfareInfoResponseParams.InfoBean info = response.getInfo().get(0);
                // Only "1" counts as open; any other value, null included, shows "not open".
                tvStatus.setText("1".equals(info.getOpen()) ? "福利已开启" : "福利未开启");
                tvMoney.setText("福利金 " + info.getMoney() + "元");
                tvAvailable.setText("可用 " + info.getAvailable() + "元");
            }
        } else {
            // Every successful event other than the info load ends in refresh; the three known
            // codes toast first.
            if (code == EventCode.HTTP_OPENGROUPWELFAARE) {
                CommonUtils.showToast("福利已开启");
            } else if (code == EventCode.HTTP_CLOSEGROUPWELFAARE) {
                CommonUtils.showToast("福利已关闭，余额已退回");
            } else if (code == EventCode.HTTP_WITHDRAWWELFARE) {
                CommonUtils.showToast("已提交申请，等待群主审批");
            }
            refresh();
        }
    }
}
