/*
 * Sets or recovers the wallet payment password using a verification code from the caller. The
 * intent supplies the code and a type. KAITONG opens the wallet with the new password, and ZHAOHUI
 * resets the password. Each request's result arrives in onEventRunEnd, which shows a toast and
 * closes the screen on success.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.CodeBean;
import com.app.quaner.net.request.GetPwdBean;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PrivateWalltPayPwdSetActivity extends BaseActivity {
	public static final String KEY_CODE = "key_PrivateWalltPayPwdSetActivity_code";
	public static final String KEY_Type = "key_PrivateWalltPayPwdSetActivity_type";
	public static final String TYPE_KAITONG = "KAITONG";    //开通
	public static final String TYPE_ZHAOHUI = "ZHAOHUI";    //找回
	public static final String TYPE_CHONGZHI = "CHONGZHI";
	
	private String code;
	private String type;
	@ViewInject(R.id.edt_pwd)
	private EditText edtPwd;
	@ViewInject(R.id.edt_repwd)
	private EditText edtRePwd;
	@ViewInject(R.id.btn_conform)
	private Button btnConform;
	@ViewInject(R.id.inCode_ed)
	private EditText inCode_ed;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}
	
	private void initData() {
		code = getIntent().getStringExtra(KEY_CODE);
		type = getIntent().getStringExtra(KEY_Type);
	}
	
	private void initView() {
		addBack(R.id.rl_back);
		// The title depends on the type; for any type other than these two, no title is set here.
		if (TYPE_KAITONG.equals(type)) {
			setTitle("支付密码设置");
		} else if (TYPE_ZHAOHUI.equals(type)) {
			setTitle("找回支付密码");
		}
		setStatusBarTintResource(R.color.color_banner);
		
		btnConform.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: the code from the intent, then both fields filled, then
				// both fields equal. The first failing check shows its toast and stops. Example:
				// "1234" and "1243" pass the first two checks and stop at the mismatch.
				if (CommonUtils.isEmpty(code)) {
					CommonUtils.showToast("验证码有误");
					return;
				}
				
				if (CommonUtils.isEmpty(edtPwd.getText().toString()) || CommonUtils.isEmpty(edtRePwd.getText().toString())) {
					CommonUtils.showToast("请输入完整");
					return;
				}
				
				if (!edtPwd.getText().toString().equals(edtRePwd.getText().toString())) {
					CommonUtils.showToast("两次输入不一致");
					return;
				}
				
				// Only KAITONG and ZHAOHUI send a request; any other type passes the checks and
				// sends nothing.
				if (TYPE_KAITONG.equals(type)) {
					CodeBean bean = new CodeBean();
					bean.setCode(code);
					bean.setPassword(edtPwd.getText().toString());
					String inCode =  inCode_ed.getText().toString();
					// An empty inCode_ed leaves inCode unset on the bean, so it is optional for
					// opening the wallet.
					if(inCode.length()!=0) {
						bean.setInCode(inCode);
					}

					pushEvent(EventCode.HTTP_OPENUSERWALLET, CommonUtils.getParams(bean, ActionType.OPENUSERWALLET));
				} else if (TYPE_ZHAOHUI.equals(type)) {
					GetPwdBean bean = new GetPwdBean();
					bean.setPassword(edtPwd.getText().toString());
					bean.setCode(code);
					pushEventBlock(EventCode.HTTP_GETUSERWALLETPWD, CommonUtils.getParams(bean, ActionType.GETUSERWALLETPWD));
				}
			}
		});
	}
	
	/**
	 * The two event codes are checked separately, so each request's result is handled on its own.
	 * A failure shows the server message and keeps the screen open for another try.
	 */
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == EventCode.HTTP_OPENUSERWALLET) {
			if (event.isSuccess()) {
				CommonUtils.showToast("钱包开通成功！");
				finish();
			} else {
				CommonUtils.showToast(event.getFailMessage());
			}
		}
		if (event.getEventCode() == EventCode.HTTP_GETUSERWALLETPWD) {
			if (event.isSuccess()) {
				CommonUtils.showToast("找回密码成功");
				finish();
			} else {
				CommonUtils.showToast(event.getFailMessage());
			}
		}
	}
}
