/*
 * Resets the login password for a phone number, proven by an SMS code. Tapping get-code checks the
 * phone format and asks for a code of codeType(). Only a successful reply starts the SmsTimer, and
 * a running timer also blocks repeat taps. Tapping confirm checks the fields and calls submit. On
 * success it stores the phone as the saved account, clears the saved password and closes.
 * codeType, submit and the fields are protected, so a subclass can reuse the flow with another
 * code type or request. The password is required only while edtPwd is visible.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.bean.ValidCodeType;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GetBackPwdInfo;
import com.app.quaner.net.request.GetValidShortCodeInfo;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.MatchUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.utils.SmsTimer;
import com.lidroid.xutils.view.annotation.ViewInject;

/** Sets a new login password for a phone, proven by an SMS code. */
public class GetBackPwdActivity extends BaseActivity {

    @ViewInject(R.id.edt_phone)
    protected EditText edtPhone;
    @ViewInject(R.id.edt_code)
    protected EditText edtCode;
    @ViewInject(R.id.edt_pwd)
    protected EditText edtPwd;
    @ViewInject(R.id.tv_get_code)
    protected TextView tvGetCode;
    @ViewInject(R.id.btn_conform)
    protected Button btnConform;

    /**
     * Counts down on tvGetCode; it is cancelled in onDestroy.
     */
    private SmsTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBack(R.id.rl_back);
        setStatusBarTintResource(R.color.white);
        setTitle(getIntent().getStringExtra("key_GetBackPwdActivity_title"));
        timer = new SmsTimer(tvGetCode);
        tvGetCode.setOnClickListener(v -> {
            // While the countdown runs, taps are ignored, so no second code request is sent.
            if (timer.isStart()) {
                return;
            }
            if (!MatchUtils.matchPhone(phone())) {
                CommonUtils.showToast("您输入的号码格式不正确");
                return;
            }
            GetValidShortCodeInfo info = new GetValidShortCodeInfo();
            info.setMobile(phone());
            info.setType(codeType().getType());
            pushEventNoProgress(EventCode.HTTP_GETVALIDSHORTCODE, CommonUtils.getParams(info, ActionType.GETVALIDSHORTCODE));
        });
        btnConform.setOnClickListener(v -> {
            // The password counts only while its field is visible, which lets a screen without it
            // reuse this check.
            if (CommonUtils.isEmpty(phone()) || CommonUtils.isEmpty(edtCode.getText().toString())
                    || (edtPwd.getVisibility() == View.VISIBLE && CommonUtils.isEmpty(edtPwd.getText().toString()))) {
                CommonUtils.showToast("请输入完整");
                return;
            }
            // The phone is passed trimmed; the code is passed as typed.
            submit(phone(), edtCode.getText().toString());
        });
    }

    /**
     * Trimmed, so spaces around the number pass the format check and are never sent.
     */
    private String phone() {
        return edtPhone.getText().toString().trim();
    }

    protected ValidCodeType codeType() {
        return ValidCodeType.GETBACKPWD;
    }

    protected void submit(String phone, String code) {
        GetBackPwdInfo info = new GetBackPwdInfo();
        info.setMobile(phone);
        info.setCode(code);
        info.setPassword(edtPwd.getText().toString());
        // Blocks the screen while the reset is in progress; the reply is handled in onEventRunEnd.
        pushEventBlock(EventCode.HTTP_GETBACKPWD, CommonUtils.getParams(info, ActionType.GETBACKPWD));
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if (event.getEventCode() == EventCode.HTTP_GETVALIDSHORTCODE) {
            if (event.isSuccess()) {
                timer.start();
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        } else if (event.getEventCode() == EventCode.HTTP_GETBACKPWD) {
            if (event.isSuccess()) {
                CommonUtils.showToast("密码已重置，请重新登录");
                // phone() reads the field again at reply time, so the saved account is whatever
                // the field holds then.
                PreManager.putString(this, "KEY_ACCOUNT", phone());
                // The stored password is set to null so the old one is no longer kept, while the
                // account is set to this phone.
                PreManager.putString(this, "KEY_PWD", null);
                finish();
            } else {
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the activity is torn down.
        timer.cancel();
        super.onDestroy();
    }
}
