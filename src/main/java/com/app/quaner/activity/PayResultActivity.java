/*
 * Shows a payment result screen built from intent extras. On the right-hand action, it refreshes
 * the stored user before returning a summary to the caller. onCreate reads money, target and
 * showInfo, and initView shows an alert with showInfo when one is given. The right button sends
 * the user-info request, and its success in onEventRunEnd stores the first user and finishes with
 * RESULT_OK.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.quaner.BaseActivity;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.MyAlertDialog;

public class PayResultActivity extends BaseActivity {
	public static final String KEY_MONEY = "key_PayResultActivity_money";
	public static final String KEY_TARGET = "key_PayResultActivity_target";
	public static final String KEY_RESULT = "key_PayResultActivity_result";
	public static final String KEY_SHOWINFO = "key_PayResultActivity_showInfo";
	
	private String money, target, showInfo;
	
	private MyAlertDialog alertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		money = getIntent().getStringExtra(KEY_MONEY);
		target = getIntent().getStringExtra(KEY_TARGET);
		showInfo = getIntent().getStringExtra(KEY_SHOWINFO);
		alertDialog = new MyAlertDialog(this);
		initView();
	}
	
	private void refreshUserInfo() {
		pushEventNoProgress(EventCode.HTTP_GETUSERINFO, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETUSERINFO));
	}
	
	private void initView() {
		setTitle("支付结果");
		addBack(R.id.rl_back);
		setStatusBarTintResource(R.color.color_banner);
		setRightResource(R.drawable.icon_finish);
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshUserInfo();
			}
		});
		// No alert appears when the caller sent no KEY_SHOWINFO extra.
		if (!alertDialog.isShowing()) {
			if (showInfo != null) {
				alertDialog.setDetail(showInfo);
				alertDialog.show();
			}
		}
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.isSuccess()) {
			if (event.getEventCode() == EventCode.HTTP_GETUSERINFO) {
				LoginRegisterResponseParams res = (LoginRegisterResponseParams) event.getReturnParamAtIndex(0);
				// Even with an empty info list, the result is still returned and the activity
				// finishes; only storing the user is skipped.
				if (res != null && res.getInfo() != null && res.getInfo().size() > 0 && res.getInfo().get(0) != null) {
					LoginOrRegisterResponseInfoBean user = res.getInfo().get(0);
					PreManager.put(MyApplication.instance.getApplicationContext(), "LOGIN_USER_KEY", user);
				}
				Intent intent = new Intent();
				// Example: target "A" and money "10" give a text saying 10 yuan was transferred to
				// A and pointing to the personal wallet. A missing extra is printed as "null".
				intent.putExtra(KEY_RESULT, "成功向" + target + "转账" + money + "元，请到个人钱包查看");
				setResult(RESULT_OK, intent);
				finish();
			}
		} else {
			// Any failed event, not only the user-info request, shows its fail message and keeps
			// the screen open.
			CommonUtils.showToast(event.getFailMessage());
		}
	}
}
