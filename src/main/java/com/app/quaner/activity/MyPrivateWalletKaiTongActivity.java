/*
 * Collects an SMS code for the logged-in user's phone and hands it, together with the mode, to
 * PrivateWalltPayPwdSetActivity; this screen does not check the code itself. The mode comes from
 * KEY_TYPE and defaults to opening the wallet. The phone number is read from the saved login info.
 * The SmsTimer starts only after the server accepts a send request, and onDestroy cancels it.
 */
package com.app.quaner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.bean.ValidCodeType;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GetValidShortCodeInfo;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.utils.SmsTimer;
import com.app.quaner.view.AlertDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * The SMS step of opening the wallet (or, with KEY_TYPE = TYPE_ZHAOHUI, of recovering its pay
 * password): a code sent to the user's phone goes on to PrivateWalltPayPwdSetActivity.
 */
public class MyPrivateWalletKaiTongActivity extends BaseActivity {
    /**
     * Intent extra holding the mode. Without it, onCreate falls back to opening the wallet.
     */
    public static final String KEY_TYPE = "key_MyPrivateWalletKaiTongActivity_type";

    @ViewInject(R.id.tv_phone)
    private TextView tvPhone;
    @ViewInject(R.id.edt_code)
    private EditText edtCode;
    @ViewInject(R.id.tv_get_code)
    private TextView tvGetCode;
    @ViewInject(R.id.btn_next)
    private Button btnNext;

    private String type;
    private String mobile;
    private SmsTimer timer;

    /** Tells a user with no wallet yet that it isn't open, and offers this screen to open it. */
    public static void offer(Context context) {
        // The dialog starts this screen without KEY_TYPE, so it runs in open-wallet mode.
        AlertDialog.offer(context, "还未开通个人钱包!", "立即开通", MyPrivateWalletKaiTongActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra(KEY_TYPE);
        if (type == null) {
            type = PrivateWalltPayPwdSetActivity.TYPE_KAITONG;
        }
        // The phone comes from the saved login. With no saved login, mobile is null and the
        // get-code button does nothing.
        LoginOrRegisterResponseInfoBean loginInfo = PreManager.get(MyApplication.instance.getApplicationContext(),
                "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
        mobile = loginInfo == null ? null : loginInfo.getMobile();
        setTitle(PrivateWalltPayPwdSetActivity.TYPE_ZHAOHUI.equals(type) ? "找回支付密码" : "开通个人钱包");
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.color_banner);
        tvPhone.setText(mobile);
        timer = new SmsTimer(tvGetCode);
        tvGetCode.setOnClickListener(v -> {
            // Taps are ignored while the countdown runs or when there is no phone number, so no
            // second code is requested meanwhile.
            if (timer.isStart() || CommonUtils.isEmpty(mobile)) {
                return;
            }
            GetValidShortCodeInfo info = new GetValidShortCodeInfo();
            info.setMobile(mobile);
            info.setType(ValidCodeType.WALLET.getType());
            pushEventNoProgress(EventCode.HTTP_GETVALIDSHORTCODE, CommonUtils.getParams(info, ActionType.GETVALIDSHORTCODE));
        });
        btnNext.setOnClickListener(v -> {
            if (CommonUtils.isEmpty(edtCode.getText().toString())) {
                CommonUtils.showToast("请输入验证码");
                return;
            }
            // Passes the trimmed code and the mode on, then finishes so that Back from the next
            // screen does not return here.
            Intent intent = new Intent(this, PrivateWalltPayPwdSetActivity.class);
            intent.putExtra(PrivateWalltPayPwdSetActivity.KEY_CODE, edtCode.getText().toString().trim());
            intent.putExtra(PrivateWalltPayPwdSetActivity.KEY_Type, type);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_GETVALIDSHORTCODE) {
            if (event.isSuccess()) {
                // The countdown starts only on success, so after a failed send the button can be
                // tapped again at once.
                timer.start();
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the view it drives is destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
