/*
 * Lets the user pick a gender and saves it to the server. The current value comes in through
 * KEY_DATA and sets the initial check mark. Each tap sends an update request and moves the check
 * mark at once. The screen closes only when onEventRunEnd sees that request succeed.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.bean.GenderType;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.UpdateUserInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class GenderActivity extends BaseActivity{
	/**
	 * Intent extra holding the current gender type string; a value matching neither type leaves
	 * both marks hidden.
	 */
	public static final String KEY_DATA = "key_GenderActivity_data";
	private String gender;
	/**
	 * These views are bound by the xUtils ViewInject annotation, which must happen before initView
	 * reads them.
	 */
	@ViewInject(R.id.rl_male)	private RelativeLayout rlMale;
	@ViewInject(R.id.rl_female)	private RelativeLayout rlFemale;
	@ViewInject(R.id.iv_male)	private ImageView ivMale;
	@ViewInject(R.id.iv_female)	private ImageView ivFemale;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}
	
	private void initData() {
		gender = getIntent().getStringExtra(KEY_DATA);
	}
	
	private void initView() {
		addBack(R.id.rl_back);
		setTitle("性别");
		setStatusBarTintResource(R.color.color_banner);
		
		if(GenderType.MALE.getType().equals(gender)){
			ivMale.setVisibility(View.VISIBLE);
		}
		if(GenderType.FEMALE.getType().equals(gender)){
			ivFemale.setVisibility(View.VISIBLE);
		}
		rlMale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mark is moved before the server answers. On failure this class does nothing
				// beyond the base handler, so the screen stays open with the new mark shown.
				UpdateUserInfoBean param = new UpdateUserInfoBean();
				param.setGender(GenderType.MALE.getType());
				pushEventBlock(EventCode.HTTP_UPDATEUSERINFO,
						CommonUtils.getParams(param, ActionType.UPDATEUSERINFO));
				ivMale.setVisibility(View.VISIBLE);
				ivFemale.setVisibility(View.GONE);
			}
		});
		rlFemale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateUserInfoBean param = new UpdateUserInfoBean();
				param.setGender(GenderType.FEMALE.getType());
				pushEventBlock(EventCode.HTTP_UPDATEUSERINFO,
						CommonUtils.getParams(param, ActionType.UPDATEUSERINFO));
				ivFemale.setVisibility(View.VISIBLE);
				ivMale.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isSuccess()){
			// Only a successful gender update shows the success toast and closes the screen.
			if (event.getEventCode() == EventCode.HTTP_UPDATEUSERINFO) {
				CommonUtils.showToast("修改成功");
				finish();
			}
		}
	}
}
