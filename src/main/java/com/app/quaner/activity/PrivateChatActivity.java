/*
 * Hosts a conversation list for one user id. It reads KEY_ID from the intent and places a
 * PrivateFramgent into rl_content, with chatType 1 and that id as userId.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PrivateChatActivity extends BaseActivity {
	
	public static final String KEY_ID = "key_PrivateChatActivity_id";
	
	@ViewInject(R.id.rl_content)
	private RelativeLayout rlContent;
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarTintResource(R.drawable.bg_banner);
		// getData has to run before initView, since the fragment arguments carry id.
		getData();
		initView();
	}
	
	private void getData() {
		id = getIntent().getStringExtra(KEY_ID);
	}
	
	private void initView() {
		// A recreated activity already holds its restored list.
		if (getSupportFragmentManager().findFragmentById(R.id.rl_content) != null) return;
		PrivateFramgent framgent = new PrivateFramgent();
		Bundle bundle = new Bundle();
		bundle.putInt("chatType", 1);
		bundle.putString("userId", id);
		framgent.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.rl_content, framgent).commit();
	}
}
