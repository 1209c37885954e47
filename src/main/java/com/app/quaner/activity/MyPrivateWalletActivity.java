/*
 * Drives the wallet screen: onCreate wires each button to a request built from the shared input
 * fields, and every reply arrives in onEventRunEnd, which updates the balance or one of three
 * adapters, or shows a toast. The field tab records which list is showing. showTab sets it and
 * swaps the ListView's adapter, and refresh asks for the balance plus only that one list. Charge,
 * withdraw, transfer and payable payment all read edtPwd, and the money actions share edtMoney
 * through moneyBean. Most successful actions call refresh again; a transfer instead opens
 * PayResultActivity, whose result onActivityResult shows as a toast.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.PrivateLiuShuiAdapter;
import com.app.quaner.adapter.PrivateWalletYingFuAdapter;
import com.app.quaner.adapter.WalletShouQuanAdapter;
import com.app.quaner.bean.PrivateWalletYingFuBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.AssignIdBean;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.WalletMoneyBean;
import com.app.quaner.net.request.WalletPwdBean;
import com.app.quaner.net.request.YfPayBean;
import com.app.quaner.net.response.ListUserAssignStatusResponseBean;
import com.app.quaner.net.response.ListUserAssignStatusResponseParams;
import com.app.quaner.net.response.ListUserWalletDetailsResponseParams;
import com.app.quaner.net.response.ListUserWalletYfResponseParams;
import com.app.quaner.net.response.PrivateWalletResponseParams;
import com.app.quaner.net.response.TurnOutResponseParams;
import com.app.quaner.net.response.WalletChargeResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * The user's wallet: balance, charge (Alipay / WeChat), withdraw, transfer (the result through
 * PayResultActivity), the pay password, and three lists: the statement, the payables (tap to pick,
 * then pay) and the authorisations asked of the user (agree / ignore).
 */
public class MyPrivateWalletActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult for PayResultActivity; onActivityResult acts
     * only on results that carry this code.
     */
    private static final int REQUEST_PAYRESULT = 1;

    @ViewInject(R.id.tv_money)
    private TextView tvMoney;
    @ViewInject(R.id.edt_money)
    private EditText edtMoney;
    @ViewInject(R.id.edt_mobile)
    private EditText edtMobile;
    @ViewInject(R.id.edt_pwd)
    private EditText edtPwd;
    @ViewInject(R.id.edt_newpwd)
    private EditText edtNewPwd;
    @ViewInject(R.id.tv_liushui)
    private TextView tvLiuShui;
    @ViewInject(R.id.tv_yingfu)
    private TextView tvYingFu;
    @ViewInject(R.id.tv_shouquan)
    private TextView tvShouQuan;
    @ViewInject(R.id.btn_pay)
    private Button btnPay;
    @ViewInject(R.id.lv_wallet)
    private ListView lvWallet;

    /**
     * Each adapter is created once in onCreate and kept across tab switches, so showTab only
     * changes which one the ListView uses instead of building a new one.
     */
    private PrivateLiuShuiAdapter liuShuiAdapter;
    private PrivateWalletYingFuAdapter yingFuAdapter;
    private WalletShouQuanAdapter shouQuanAdapter;
    /** The list shown: tvLiuShui, tvYingFu or tvShouQuan. */
    private View tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的钱包");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        liuShuiAdapter = new PrivateLiuShuiAdapter(this, new ArrayList<>());
        yingFuAdapter = new PrivateWalletYingFuAdapter(this, new ArrayList<>());
        shouQuanAdapter = new WalletShouQuanAdapter(this, new ArrayList<>());
        // Both authorisation buttons send the row's id through answer and differ only in event
        // code and action; onEventRunEnd uses the code to choose the toast.
        shouQuanAdapter.setListener(new WalletShouQuanAdapter.UpdateListener() {
            @Override
            public void shouQuan(ListUserAssignStatusResponseBean bean) {
                answer(EventCode.HTTP_DOASSIGN, ActionType.DOASSIGN, bean);
            }

            @Override
            public void huLve(ListUserAssignStatusResponseBean bean) {
                answer(EventCode.HTTP_DONOTASSIGN, ActionType.DONOTASSIGN, bean);
            }
        });
        findViewById(R.id.tv_charge_ali).setOnClickListener(v -> charge(EventCode.HTTP_WALLETCHARGEALI, ActionType.WALLETCHARGEALI));
        findViewById(R.id.tv_charge_wx).setOnClickListener(v -> charge(EventCode.HTTP_USERWALLETCHARGEWX, ActionType.USERWALLETCHARGEWX));
        // A withdrawal needs both amount and pay password. moneyBean trims the amount but sends
        // the password exactly as typed.
        findViewById(R.id.tv_withdraw).setOnClickListener(v -> {
            if (isEmpty(edtMoney) || isEmpty(edtPwd)) {
                CommonUtils.showToast("请输入金额和支付密码");
                return;
            }
            pushEventBlock(EventCode.HTTP_WITHDRAWALUSERMONEY, CommonUtils.getParams(moneyBean(), ActionType.WITHDRAWALUSERMONEY));
        });
        // A transfer reuses moneyBean and adds the trimmed phone number of the receiver. Its
        // success path opens PayResultActivity rather than calling refresh.
        findViewById(R.id.tv_turnout).setOnClickListener(v -> {
            if (isEmpty(edtMoney) || isEmpty(edtMobile) || isEmpty(edtPwd)) {
                CommonUtils.showToast("请输入对方手机号、金额和支付密码");
                return;
            }
            WalletMoneyBean bean = moneyBean();
            bean.setMobile(edtMobile.getText().toString().trim());
            pushEventBlock(EventCode.HTTP_TURNOUTWALLET, CommonUtils.getParams(bean, ActionType.TURNOUTWALLET));
        });
        // Here edtPwd holds the old pay password. Both passwords are sent untrimmed.
        findViewById(R.id.tv_setpwd).setOnClickListener(v -> {
            if (isEmpty(edtPwd) || isEmpty(edtNewPwd)) {
                CommonUtils.showToast("请输入原支付密码和新支付密码");
                return;
            }
            WalletPwdBean bean = new WalletPwdBean();
            bean.setOldPassword(edtPwd.getText().toString());
            bean.setPassword(edtNewPwd.getText().toString());
            pushEventBlock(EventCode.HTTP_SETUSERWALLETPWD, CommonUtils.getParams(bean, ActionType.SETUSERWALLETPWD));
        });
        // A forgotten password goes first through the SMS screen in recovery mode, which then
        // leads on to the password screen.
        findViewById(R.id.tv_forget).setOnClickListener(v -> {
            Intent intent = new Intent(this, MyPrivateWalletKaiTongActivity.class);
            intent.putExtra(MyPrivateWalletKaiTongActivity.KEY_TYPE, PrivateWalltPayPwdSetActivity.TYPE_ZHAOHUI);
            startActivity(intent);
        });
        findViewById(R.id.tv_record).setOnClickListener(v -> startActivity(new Intent(this, MyPrivateWalletRecordActivity.class)));
        // The tab is shown before refresh runs, because refresh picks which list to request from
        // the tab field.
        View.OnClickListener tabListener = v -> {
            showTab(v);
            refresh();
        };
        tvLiuShui.setOnClickListener(tabListener);
        tvYingFu.setOnClickListener(tabListener);
        tvShouQuan.setOnClickListener(tabListener);
        // Taps toggle selection only in the payables list and do nothing elsewhere. The flag lives
        // on the bean, where payYingFu collects it.
        lvWallet.setOnItemClickListener((parent, view, position, id) -> {
            if (tab == tvYingFu) {
                PrivateWalletYingFuBean bean = yingFuAdapter.getItem(position);
                bean.setSelected(!bean.isSelected());
                yingFuAdapter.notifyDataSetChanged();
            }
        });
        btnPay.setOnClickListener(v -> payYingFu());
        // The statement tab is set before the first refresh in onResume. With tab still null,
        // refresh would fall into its last branch and load the authorisations instead.
        showTab(tvLiuShui);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume also reloads after returning from the record, SMS or result
        // screens.
        refresh();
    }

    /** Reloads the balance and the list shown. */
    private void refresh() {
        pushEventNoProgress(EventCode.HTTP_CHECKANDGETUSERWALLET, CommonUtils.getParams(new EmptyInfoBean(), ActionType.CHECKANDGETUSERWALLET));
        // The final else covers tvShouQuan, and also any tab that is not one of the other two.
        if (tab == tvLiuShui) {
            pushEventNoProgress(EventCode.HTTP_LISTUSERWALLETDETAILS, CommonUtils.getParams(new EmptyInfoBean(), ActionType.LISTUSERWALLETDETAILS));
        } else if (tab == tvYingFu) {
            pushEventNoProgress(EventCode.HTTP_LISTUSERWALLETYF, CommonUtils.getParams(new EmptyInfoBean(), ActionType.LISTUSERWALLETYF));
        } else {
            pushEventNoProgress(EventCode.HTTP_LISTUSERASSIGNSTATUS, CommonUtils.getParams(new EmptyInfoBean(), ActionType.LISTUSERASSIGNSTATUS));
        }
    }

    /**
     * Marks the one chosen tab as selected and shows the pay button only on the payables tab,
     * since only that list can be paid from.
     */
    private void showTab(View view) {
        tab = view;
        tvLiuShui.setSelected(view == tvLiuShui);
        tvYingFu.setSelected(view == tvYingFu);
        tvShouQuan.setSelected(view == tvShouQuan);
        btnPay.setVisibility(view == tvYingFu ? View.VISIBLE : View.GONE);
        lvWallet.setAdapter(view == tvLiuShui ? liuShuiAdapter : view == tvYingFu ? yingFuAdapter : shouQuanAdapter);
    }

    /**
     * Shared by the Alipay and WeChat charges. Only the amount is checked, but moneyBean still
     * adds whatever is in edtPwd, even if it is empty.
     */
    private void charge(int eventCode, String action) {
        if (isEmpty(edtMoney)) {
            CommonUtils.showToast("请输入金额");
            return;
        }
        pushEventBlock(eventCode, CommonUtils.getParams(moneyBean(), action));
    }

    private void payYingFu() {
        StringBuilder ids = new StringBuilder();
        for (PrivateWalletYingFuBean bean : yingFuAdapter.getData()) {
            if (bean.isSelected()) {
                // Builds a comma-separated id list: the separator is skipped while the builder is
                // empty, so selected ids 3 and 7 give "3,7".
                ids.append(ids.length() == 0 ? "" : ",").append(bean.getId());
            }
        }
        // Having something selected is checked before the password, so an empty selection is
        // reported first.
        if (ids.length() == 0) {
            CommonUtils.showToast("请选择要支付的款项");
            return;
        }
        if (isEmpty(edtPwd)) {
            CommonUtils.showToast("请输入支付密码");
            return;
        }
        YfPayBean bean = new YfPayBean();
        bean.setIds(ids.toString());
        bean.setPassword(edtPwd.getText().toString());
        pushEventBlock(EventCode.HTTP_USERWALLETYFPAY, CommonUtils.getParams(bean, ActionType.USERWALLETYFPAY));
    }

    /**
     * Sends only the authorisation row's id; the event code and action decide whether it is agreed
     * to or ignored.
     */
    private void answer(int eventCode, String action, ListUserAssignStatusResponseBean bean) {
        AssignIdBean idBean = new AssignIdBean();
        idBean.setId(bean.getId());
        pushEventBlock(eventCode, CommonUtils.getParams(idBean, action));
    }

    private WalletMoneyBean moneyBean() {
        WalletMoneyBean bean = new WalletMoneyBean();
        bean.setMoney(edtMoney.getText().toString().trim());
        bean.setPassword(edtPwd.getText().toString());
        return bean;
    }

    /**
     * Reads the field's current, untrimmed text and leaves the emptiness test to
     * CommonUtils.isEmpty.
     */
    private static boolean isEmpty(EditText editText) {
        return CommonUtils.isEmpty(editText.getText().toString());
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        int code = event.getEventCode();
        // On any failure the server's message is shown and no branch below runs, so nothing is
        // refreshed.
        if (!event.isSuccess()) {
            CommonUtils.showToast(event.getFailMessage());
            return;
        }
        if (code == EventCode.HTTP_CHECKANDGETUSERWALLET) {
            PrivateWalletResponseParams response = (PrivateWalletResponseParams) event.getReturnParamAtIndex(0);
            // A null or empty info list means the wallet is not open and shows that label.
            // Otherwise the first entry's money is shown followed by the yuan sign.
            tvMoney.setText(response.getInfo() == null || response.getInfo().isEmpty() ? "未开通" : response.getInfo().get(0).getMoney() + "元");
        } else if (code == EventCode.HTTP_LISTUSERWALLETDETAILS) {
            liuShuiAdapter.updateData(((ListUserWalletDetailsResponseParams) event.getReturnParamAtIndex(0)).getInfo());
        } else if (code == EventCode.HTTP_LISTUSERWALLETYF) {
            yingFuAdapter.updateData(((ListUserWalletYfResponseParams) event.getReturnParamAtIndex(0)).getInfo());
        } else if (code == EventCode.HTTP_LISTUSERASSIGNSTATUS) {
            shouQuanAdapter.updateData(((ListUserAssignStatusResponseParams) event.getReturnParamAtIndex(0)).getInfo());
        } else if (code == EventCode.HTTP_WALLETCHARGEALI || code == EventCode.HTTP_USERWALLETCHARGEWX) {
            WalletChargeResponseParams response = (WalletChargeResponseParams) event.getReturnParamAtIndex(0);
            // The charge counts as paid only when the first info entry's paid equals "1". A null
            // or empty list counts as unpaid, and the balance is refreshed either way.
            boolean paid = response.getInfo() != null && !response.getInfo().isEmpty() && "1".equals(response.getInfo().get(0).getPaid());
            CommonUtils.showToast(paid ? "充值成功" : "支付未完成，余额未变");
            refresh();
        } else if (code == EventCode.HTTP_WITHDRAWALUSERMONEY) {
            CommonUtils.showToast("提现成功");
            refresh();
        } else if (code == EventCode.HTTP_TURNOUTWALLET) {
            // The money and nickname come from the first entry of the reply and are passed on to
            // PayResultActivity for display.
            TurnOutResponseParams.InfoBean info = ((TurnOutResponseParams) event.getReturnParamAtIndex(0)).getInfo().get(0);
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra(PayResultActivity.KEY_MONEY, info.getMoney());
            intent.putExtra(PayResultActivity.KEY_TARGET, info.getNickName());
            startActivityForResult(intent, REQUEST_PAYRESULT);
        } else if (code == EventCode.HTTP_SETUSERWALLETPWD) {
            CommonUtils.showToast("支付密码已修改");
        } else if (code == EventCode.HTTP_USERWALLETYFPAY) {
            CommonUtils.showToast("支付成功");
            refresh();
        } else if (code == EventCode.HTTP_DOASSIGN || code == EventCode.HTTP_DONOTASSIGN) {
            CommonUtils.showToast(code == EventCode.HTTP_DOASSIGN ? "已授权" : "已忽略");
            refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result text is shown only for RESULT_OK with data present; a cancelled result screen
        // shows nothing.
        if (requestCode == REQUEST_PAYRESULT && resultCode == RESULT_OK && data != null) {
            CommonUtils.showToast(data.getStringExtra(PayResultActivity.KEY_RESULT));
        }
    }
}
