/*
 * Edits a gathering's notice. The group id and current notice arrive as intent extras, and the
 * text field is prefilled with the notice. A counter shows the characters left, and the right text
 * button sends the notice with the group id as a blocking event. A successful reply shows a toast
 * and closes the screen.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.SetMeetNoticeInfoBean;
import com.app.quaner.utils.CommonUtils;

public class NoticeActivity extends BaseActivity{
	public final static String KEY_GROUPID = "key_SignActivity_groupId"; 
	public final static String KEY_DATA = "key_SignActivity_data"; 
	private EditText et_notice;
	private TextView tv_number;
    private int maxLength = 200;
	private String notice = "";
	/**
	 * Both defaults are replaced in initData by getStringExtra, which yields null for an absent
	 * extra.
	 */
	private String groupId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first, because initView reads notice to prefill the field.
		initData();
		initView();
	}
	private void initView() {
		setTitle("聚点公告");
		addBack(R.id.rl_back);
		setStatusBarTintResource(R.drawable.bg_banner);
		
		tv_number = findViewById(R.id.tv_cgsignature);
		et_notice = findViewById(R.id.et_input);
		setRightTextClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only emptiness is checked, so text longer than maxLength is still sent.
				if(CommonUtils.isEmpty(et_notice.getText().toString())){
					CommonUtils.showToast("输入完整");
					return;
				}
				SetMeetNoticeInfoBean infoBean = new SetMeetNoticeInfoBean();
				infoBean.setNotice(et_notice.getText().toString());
				infoBean.setFriendGroupId(groupId);
				pushEventBlock(
						EventCode.HTTP_SETMEETNOTICE,
						CommonUtils.getParams(infoBean, ActionType.SETMEETNOTICE));
			}
		});
		et_notice.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			public void afterTextChanged(Editable s) {
				// Shows the characters left, e.g. 180 typed gives "20字", and it goes negative past
				// maxLength.
				int number = maxLength - s.length();
				tv_number.setText(number + "字");
			}
		});
		// Setting the prefilled text fires afterTextChanged, so the counter appears at once. With
		// no notice, the counter stays untouched until the first edit.
		if(!CommonUtils.isEmpty(notice)){
			et_notice.setText(notice);
		}
	}
	
	public void initData() {
		notice = getIntent().getStringExtra(KEY_DATA);
		groupId = getIntent().getStringExtra(KEY_GROUPID);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		// A failed event returns early, with no message from this screen.
		if (!event.isSuccess()) {
			return;
		}
		if (event.getEventCode() == EventCode.HTTP_SETMEETNOTICE) {
			CommonUtils.showToast("修改成功");
			finish();
		}
	}
}
