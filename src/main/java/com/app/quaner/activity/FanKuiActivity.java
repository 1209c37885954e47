/*
 * Shows a static screen that only sets its title, back button and status bar tint; it holds no
 * data and sends no requests.
 */
package com.app.quaner.activity;

import android.os.Bundle;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;

public class FanKuiActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		setTitle("投诉反馈");
		addBack(R.id.rl_back);
		setStatusBarTintResource(R.color.color_banner);
	}
}
