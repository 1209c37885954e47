/*
 * Changes the signed-in user's login password and then forces a new sign-in. The confirm button
 * checks that all three fields are filled and that the new password matches its repeat. It then
 * sends the old and new passwords through pushEventBlock with HTTP_UPDATEUSERPASS. On a successful
 * reply the chat session is logged out. Only after that logout succeeds does the app open the
 * login screen, clear the saved login flag and exit.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.quaner.BaseActivity;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.ResetPasswordBean;
import com.app.quaner.newim.DemoHelper;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.hyphenate.EMCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ResetPassActivity extends BaseActivity {
    @ViewInject(R.id.edt_oldpwd)
    private EditText edtOldPwd;
    @ViewInject(R.id.edt_newpwd)
    private EditText edtNewPwd;
    @ViewInject(R.id.edt_renewpwd)
    private EditText edtReNewPwd;
    @ViewInject(R.id.btn_conform)
    private Button btnConform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView(){
        addBack(R.id.rl_back);
        setTitle("修改登陆密码");
        setStatusBarTintResource(R.color.white);
        btnConform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isEmpty(edtOldPwd.getText().toString())||CommonUtils.isEmpty(edtNewPwd.getText().toString())||CommonUtils.isEmpty(edtReNewPwd.getText().toString())){
                    CommonUtils.showToast("请输入完整");
                    return;
                }
                // The repeat is only compared, never sent. The match is exact, so a trailing space
                // makes the two entries differ.
                if(!edtNewPwd.getText().toString().equals(edtReNewPwd.getText().toString())){
                    CommonUtils.showToast("两次输入不一致");
                    return;
                }
                ResetPasswordBean bean=new ResetPasswordBean();
                bean.setOldpass(edtOldPwd.getText().toString());
                bean.setNewpass(edtNewPwd.getText().toString());
                pushEventBlock(EventCode.HTTP_UPDATEUSERPASS, CommonUtils.getParams(bean, ActionType.UPDATEUSERPASS));
            }
        });
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        // Events with any other code are ignored here, including their failures.
        if(event.getEventCode()==EventCode.HTTP_UPDATEUSERPASS){
            if(event.isSuccess()){
                CommonUtils.showToast("重置成功");
                // If the logout reports an error or progress, only a toast is shown, and the saved
                // login flag stays as it was.
                DemoHelper.getInstance().logout(true,new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        // The login screen is started before MyApplication.exit runs. The saved
                        // login flag is set to false so that a later launch counts as signed out.
                        Intent intent=new Intent(ResetPassActivity.this, LoginOrRegisterActivity.class);
                        startActivity(intent);
                        PreManager.saveLogin(getApplicationContext(), false);
                        MyApplication.instance.exit();
                    }

                    @Override
                    public void onError(int code, String message) {
                        CommonUtils.showToast(message);
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        CommonUtils.showToast(status);
                    }
                });

            }else{
                CommonUtils.showToast(event.getFailMessage());
            }
        }
    }
}
