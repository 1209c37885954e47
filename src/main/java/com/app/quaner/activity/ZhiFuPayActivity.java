/*
 * Runs a two-step payment. The pay button sends the typed password to be checked. Only a
 * successful check sends the purchase, which again carries the password from the field.
 * onEventRunEnd chains the two steps by event code, and a failure at either step shows the
 * server's message and stays on screen. After the purchase, the stored login user is replaced by
 * the one in the reply when the reply has one, and the screen closes.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.WalletPwdBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Pays with the wallet balance: the pay password is checked (VALIDWALLETPWD), then the purchase
 * of KEY_TYPE is made. TYPE_FIXED buys the permanent group dynamics (BUYFIXED); the user it
 * answers is stored, so isHasFixed() holds.
 */
public class ZhiFuPayActivity extends BaseActivity {
    /**
     * Intent extra naming what is bought; it decides both the text shown and which purchase
     * follows a valid password.
     */
    public static final String KEY_TYPE = "key_ZhiFuPayActivity_type";
    public static final String TYPE_FIXED = "fixed";

    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.tv_money)
    private TextView tvMoney;
    @ViewInject(R.id.edt_pwd)
    private EditText edtPwd;
    @ViewInject(R.id.btn_pay)
    private Button btnPay;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra(KEY_TYPE);
        setTitle("钱包支付");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        if (TYPE_FIXED.equals(type)) {
            tvName.setText("永久开通群动态");
            // The price comes from MainActivity's static field; while that field is null the
            // amount stays blank.
            tvMoney.setText(MainActivity.FixedPrice == null ? "" : "￥" + MainActivity.FixedPrice);
        }
        btnPay.setOnClickListener(v -> {
            // An empty password is refused here, before any request is sent.
            if (CommonUtils.isEmpty(edtPwd.getText().toString())) {
                CommonUtils.showToast("请输入支付密码");
                return;
            }
            pushEventBlock(EventCode.HTTP_VALIDWALLETPWD, CommonUtils.getParams(pwdBean(), ActionType.VALIDWALLETPWD));
        });
    }

    private WalletPwdBean pwdBean() {
        WalletPwdBean bean = new WalletPwdBean();
        // The password is read from the field at call time, so the purchase uses whatever the
        // field holds when the check reply arrives.
        bean.setPassword(edtPwd.getText().toString());
        return bean;
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (!event.isSuccess()) {
            CommonUtils.showToast(event.getFailMessage());
        } else if (event.getEventCode() == EventCode.HTTP_VALIDWALLETPWD) {
            if (TYPE_FIXED.equals(type)) {
                // The purchase is sent only after the password check succeeded, as a second
                // request of its own.
                pushEventBlock(EventCode.HTTP_BUYFIXED, CommonUtils.getParams(pwdBean(), ActionType.BUYFIXED));
            }
        } else if (event.getEventCode() == EventCode.HTTP_BUYFIXED) {
            LoginRegisterResponseParams response = (LoginRegisterResponseParams) event.getReturnParamAtIndex(0);
            if (response.getInfo() != null && !response.getInfo().isEmpty()) {
                // Storing the reply's user makes later reads of the stored login see the purchase.
                // An empty or missing info list leaves the stored user unchanged, but success is
                // still reported.
                PreManager.put(MyApplication.instance.getApplicationContext(), "LOGIN_USER_KEY", response.getInfo().get(0));
            }
            CommonUtils.showToast("支付成功");
            finish();
        }
    }
}
