/*
 * Shows the user's online time. initView requests the current user info, and the first info item
 * of the reply fills two labels: today's time and a total.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OnLineTimeActivity extends BaseActivity {
	@ViewInject(R.id.day_line_time) private TextView day_line_time;
	@ViewInject(R.id.count_line_time) private TextView count_line_time;
	private LoginOrRegisterResponseInfoBean userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	/**
	 * Both values must be integer strings. The second label adds today's time to the stored total,
	 * so today "30" and online "120" show "30" and "150".
	 */
	private void setViewValue(){
		Log.e("time1","time:"+userInfo.getTodayOnline());
		Log.e("time1","time:"+userInfo.getOnline());
		day_line_time.setText(userInfo.getTodayOnline());
		count_line_time.setText((Integer.valueOf(userInfo.getTodayOnline())+Integer.valueOf(userInfo.getOnline()))+"");
	}
	
	private void initView() {
		addBack(R.id.rl_back);
		setTitle("在线时间");
		setStatusBarTintResource(R.color.white);
		pushEventNoProgress(EventCode.HTTP_GETUSERINFO, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETUSERINFO));
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.isSuccess()) {
			if (event.getEventCode() == EventCode.HTTP_GETUSERINFO) {
				// Only the first info entry is used, and nothing changes if the reply is empty or
				// missing.
				LoginRegisterResponseParams data = (LoginRegisterResponseParams) event.getReturnParamAtIndex(0);
				if (data != null && data.getInfo() != null && !data.getInfo().isEmpty() && data.getInfo().get(0) != null) {
					userInfo = data.getInfo().get(0);
					setViewValue();
				}
			}
		} else {
			// On failure the server message is shown, and this code never sets the labels.
			CommonUtils.showToast(event.getFailMessage());
		}
	}
}
