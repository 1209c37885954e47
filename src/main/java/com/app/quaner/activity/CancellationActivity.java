/*
 * Reuses GetBackPwdActivity's phone and code form, with the password field hidden and the button
 * relabelled. codeType makes the sent SMS code a REMOVEUSER one, and submit sends the removal. On
 * success the stored account, password and login are cleared, the login screen is started and
 * every screen is closed.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.quaner.MyApplication;
import com.app.quaner.bean.ValidCodeType;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.RemoveUserInfo;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;

/**
 * Removes the account of a phone, proven by an SMS code; the same form and title extra as
 * GetBackPwdActivity, without the new password.
 */
public class CancellationActivity extends GetBackPwdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden after super.onCreate, which built the form.
        edtPwd.setVisibility(View.GONE);
        btnConform.setText("注销账号");
    }

    @Override
    protected ValidCodeType codeType() {
        return ValidCodeType.REMOVEUSER;
    }

    @Override
    protected void submit(String phone, String code) {
        RemoveUserInfo info = new RemoveUserInfo();
        info.setMobile(phone);
        info.setCode(code);
        pushEventBlock(EventCode.HTTP_REMOVEUSER, CommonUtils.getParams(info, ActionType.REMOVEUSER));
    }

    @Override
    public void onEventRunEnd(Event event) {
        // Other answers, such as for sending the code, keep the parent's handling.
        if (event.getEventCode() != EventCode.HTTP_REMOVEUSER) {
            super.onEventRunEnd(event);
        } else if (event.isSuccess()) {
            CommonUtils.showToast("账号已注销");
            // Clears the stored credentials and login user, so nothing of the removed account
            // stays saved.
            PreManager.putString(this, "KEY_ACCOUNT", null);
            PreManager.putString(this, "KEY_PWD", null);
            PreManager.put(this, "LOGIN_USER_KEY", null);
            PreManager.saveLogin(this, false);
            startActivity(new Intent(this, LoginOrRegisterActivity.class));
            // The login screen started above is not created yet, so it is not in the list exit()
            // walks and stays open while the other screens close.
            MyApplication.instance.exit();
        } else {
            CommonUtils.showToast(event.getFailMessage());
        }
    }
}
