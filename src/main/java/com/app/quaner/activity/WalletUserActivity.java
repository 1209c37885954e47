/*
 * Lets the user tick group members, type an amount for each, watch the running sum, and send one
 * group wallet request for all of them. onCreate reads the group id and the action from the
 * Intent, shapes the screen for that action and asks the server for the members. onEventRunEnd
 * hands the members to the adapter when they arrive. Each tick or amount change in the adapter
 * calls back into showTotal. The confirm button runs submit, which checks the picks and sends the
 * request for the chosen action. Any successful reply other than the member list closes the
 * screen.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.WalletUserAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GroupIdBean;
import com.app.quaner.net.request.GroupWalletBean;
import com.app.quaner.net.response.GetGroupUsersResponseBean;
import com.app.quaner.net.response.GetGroupUsersResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks members of a group (KEY_ID) and an amount each for the group wallet (KEY_TYPE): donate
 * from the wallet to them (with the owner's pay password), or assign / fine them, which they then owe.
 */
public class WalletUserActivity extends BaseActivity {
    /**
     * Intent extra holding the group's server id, sent as the friend group id in every request
     * from this screen.
     */
    public static final String KEY_ID = "key_WalletUserActivity_id";
    /**
     * Intent extra naming the action; any value other than TYPE_DONATE or TYPE_FINE, null
     * included, is treated as TYPE_ASSIGN in the title, in submit and in the success toast.
     */
    public static final String KEY_TYPE = "key_WalletUserActivity_type";
    public static final String TYPE_DONATE = "donate";
    public static final String TYPE_ASSIGN = "assign";
    public static final String TYPE_FINE = "fine";

    @ViewInject(R.id.edt_description)
    private EditText edtDescription;
    @ViewInject(R.id.edt_pwd)
    private EditText edtPwd;
    @ViewInject(R.id.tv_total)
    private TextView tvTotal;
    @ViewInject(R.id.lv_user)
    private ListView lvUser;
    @ViewInject(R.id.btn_conform)
    private Button btnConform;

    private String groupId;
    private String type;
    private WalletUserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra(KEY_ID);
        type = getIntent().getStringExtra(KEY_TYPE);
        setTitle(TYPE_DONATE.equals(type) ? "赠送" : TYPE_FINE.equals(type) ? "处罚" : "分配");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        // The conditions are opposite, so the two fields never show together: a donation asks only
        // for the pay password, and assign or fine asks only for a description.
        edtPwd.setVisibility(TYPE_DONATE.equals(type) ? View.VISIBLE : View.GONE);
        edtDescription.setVisibility(TYPE_DONATE.equals(type) ? View.GONE : View.VISIBLE);
        adapter = new WalletUserAdapter(this, new ArrayList<>());
        // Both callbacks recompute the whole sum from the adapter's data rather than adjusting it
        // by the changed row, so the total cannot drift.
        adapter.setListener(new WalletUserAdapter.UpdateListener() {
            @Override
            public void selected(GetGroupUsersResponseBean bean) {
                showTotal();
            }

            @Override
            public void changeMoney(GetGroupUsersResponseBean bean) {
                showTotal();
            }
        });
        lvUser.setAdapter(adapter);
        btnConform.setOnClickListener(v -> submit());
        GroupIdBean bean = new GroupIdBean();
        bean.setFriendGroupId(groupId);
        // The reply is handled in onEventRunEnd, which passes its member list to the adapter.
        pushEvent(EventCode.HTTP_GETGROUPUSERS, CommonUtils.getParams(bean, ActionType.GETGROUPUSERS));
    }

    /** The sum of the picked members' amounts. */
    private void showTotal() {
        // BigDecimal keeps the sum exact: amounts 0.1 and 0.2 add to 0.3, where double arithmetic
        // would give 0.30000000000000004.
        BigDecimal total = BigDecimal.ZERO;
        for (GetGroupUsersResponseBean bean : adapter.getData()) {
            try {
                if (bean.isSelected() && !CommonUtils.isEmpty(bean.getMoney())) {
                    // An entry that is not yet a number, such as a lone "-" while typing, throws
                    // here and is skipped, so the total counts only rows that parse.
                    total = total.add(new BigDecimal(bean.getMoney().trim()));
                }
            } catch (NumberFormatException e) {
                // not a number yet: left out
            }
        }
        // toPlainString never uses exponent notation, so a sum held as 1E+3 shows as 1000.
        tvTotal.setText("合计 " + total.toPlainString() + "元");
    }

    private void submit() {
        List<GroupWalletBean.User> users = new ArrayList<>();
        // The first picked member with no amount stops submit with a toast naming that member, and
        // nothing is sent.
        for (GetGroupUsersResponseBean bean : adapter.getData()) {
            if (bean.isSelected()) {
                if (CommonUtils.isEmpty(bean.getMoney())) {
                    CommonUtils.showToast("请输入" + bean.getUserNick() + "的金额");
                    return;
                }
                // The amount is sent as the trimmed text; submit only checks that it is not empty.
                users.add(new GroupWalletBean.User(bean.getId(), bean.getMoney().trim()));
            }
        }
        if (users.isEmpty()) {
            CommonUtils.showToast("请选择群成员");
            return;
        }
        GroupWalletBean bean = new GroupWalletBean();
        bean.setFriendGroupId(groupId);
        bean.setUsers(users);
        // Picks are checked before the password, so when both are missing the member message
        // appears first.
        if (TYPE_DONATE.equals(type)) {
            if (CommonUtils.isEmpty(edtPwd.getText().toString())) {
                CommonUtils.showToast("请输入支付密码");
                return;
            }
            // A donation carries the password and no description; assign and fine carry the
            // description and no password.
            bean.setPassword(edtPwd.getText().toString());
            pushEventBlock(EventCode.HTTP_GROUPWALLETDONATE, CommonUtils.getParams(bean, ActionType.GROUPWALLETDONATE));
        } else {
            bean.setDescription(edtDescription.getText().toString().trim());
            if (TYPE_FINE.equals(type)) {
                pushEventBlock(EventCode.HTTP_GROUPWALLETFINE, CommonUtils.getParams(bean, ActionType.GROUPWALLETFINE));
            } else {
                pushEventBlock(EventCode.HTTP_ASSIGNGROUPWALLET, CommonUtils.getParams(bean, ActionType.ASSIGNGROUPWALLET));
            }
        }
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // A failed request of any kind only shows the server's message and keeps the screen open,
        // so the user can correct the input and send again.
        if (!event.isSuccess()) {
            CommonUtils.showToast(event.getFailMessage());
        } else if (event.getEventCode() == EventCode.HTTP_GETGROUPUSERS) {
            adapter.updateData(((GetGroupUsersResponseParams) event.getReturnParamAtIndex(0)).getInfo());
        } else {
            // The three wallet actions are the only other requests this screen sends. The toast
            // separates a donation from the two actions that leave members owing.
            CommonUtils.showToast(TYPE_DONATE.equals(type) ? "赠送成功" : "已记入成员的应付款");
            finish();
        }
    }
}
