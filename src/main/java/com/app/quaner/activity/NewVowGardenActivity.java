/*
 * Lets the user publish a wish tied to a location. One request bean is filled from three sources:
 * the two text fields' watchers, a Baidu location client started in onCreate, and the result of
 * the location picker screen. The right title button reads the bean back, checks address, place
 * and content in that order, asks for confirmation in a dialog, then wraps the content into short
 * lines and sends it as a blocking event. A successful publish event returns RESULT_OK and closes
 * the screen, and the location client is stopped in onDestroy.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.bean.PositionBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.PublishMyWishBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.view.AddFriendAlertDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NewVowGardenActivity extends BaseActivity{

	@ViewInject(R.id.place)private EditText place;
	@ViewInject(R.id.content)private EditText content;
	@ViewInject(R.id.selectLocation)private ImageView selectLocation;
	/**
	 * Request code that onActivityResult matches to recognise the picker's reply.
	 */
	private int REQUEST_CODE_LOCATION = 1;
	/**
	 * Shared request state. Address is set only by a location fix or a picker result, so typing a
	 * place by hand never gets past the first check on submit.
	 */
	private PublishMyWishBean infobean = new PublishMyWishBean();
	private LocationClient mLocClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initLocation();
	}
	
	
	private void initView(){
		addBack(R.id.rl_back);
		setTitle("发表心情");
		setStatusBarTintResource(R.drawable.bg_banner);
		setRightResource(R.drawable.icon_finish);
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isEmpty(infobean.getAddress())){
					CommonUtils.showToast("请选择地址!");
					return;
				}
				if(CommonUtils.isEmpty(infobean.getPlace())){
					CommonUtils.showToast("请输入地址!");
					return;
				}
				if(CommonUtils.isEmpty(infobean.getContent())){
					CommonUtils.showToast("请输入愿望!");
					return;
				}
				final AddFriendAlertDialog dialog = new AddFriendAlertDialog(NewVowGardenActivity.this); 
				dialog.setText("请仔细确认许下的心愿有无错误和错字，一旦发布则无法删除!", "取消", "确定");
				dialog.setListener(new AddFriendAlertDialog.Listener(){
					@Override
					public void cancel() {
						infobean.setContent(wrapLines(infobean.getContent()));
						pushEventBlock(EventCode.HTTP_PUBLISHMYWISH, CommonUtils.getParams(infobean, ActionType.PUBLISHMYWISH));
					}

					@Override
					public void add() {
					}
					
				}); 
				dialog.show(); 
			}
		});
		place.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				infobean.setPlace(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Removes only plain spaces. Calling setText here re-enters this watcher, but the
				// second pass finds no spaces and stops, so the loop ends after one extra call.
				String text = content.getText().toString();
				String withoutSpaces = text.replaceAll(" ", "");
				if (withoutSpaces.length() != text.length()) {
					content.setText(withoutSpaces);
					// 光标移到末尾
					content.setSelection(content.getText().length());
					text = withoutSpaces;
				}
				infobean.setContent(text);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		selectLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewVowGardenActivity.this, MeetLocationActivity.class);
				intent.putExtra("key_MeetLocationActivity_circle", true);
				intent.putExtra("key_MeetLocationActivity_title", "地址选择");
				startActivityForResult(intent, REQUEST_CODE_LOCATION);
			}
		});
	}
	
	/**
	 * Inserts a line break before the 15th character of each line, so no line holds more than 14
	 * characters, and existing breaks reset the count. For example, with 17 letters the count
	 * reaches 15 at index 14. A break goes in before that letter, and i-- revisits the new break,
	 * which resets the count. The result is 14 letters, a break, then 3 letters. An empty string
	 * comes back unchanged.
	 */
	private String wrapLines(String str) {
		StringBuffer strBuf = new StringBuffer(str);
		char[] ch = new char[1]; // 每次提取一个字符
		int lineLength = 0; // 统计行字数
		for (int i = 0; i < strBuf.length(); i++) {
			strBuf.getChars(i, i + 1, ch, 0);
			if(ch[0] == '\n'){
				lineLength = 0;
			}else{
				lineLength++;
			}
			if (lineLength == 15) {
				strBuf.insert(i, "\n");
				lineLength = 0;
				i--;
			}
		}
		return strBuf.toString();
	}
	
	private void initLocation() {
		try {
			mLocClient = new LocationClient(getApplicationContext());
			if (mLocClient != null) {
				mLocClient.registerLocationListener(new MeetLocationListener());
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);
				// Fixes come back in bd09ll coordinates with an address string, which the listener
				// stores.
				option.setCoorType("bd09ll");
				option.setScanSpan(100);
				option.setIsNeedAddress(true);
				mLocClient.setLocOption(option);
				mLocClient.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The location client is let go with the screen, so its listener holds no closed screen.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}


	
	/**
	 * Each fix overwrites address, place and coordinates and rewrites the place field, which fires
	 * that field's watcher again. A place the user typed is replaced by the next fix.
	 */
	private class MeetLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			Log.e("---location", "location2");
			infobean.setAddress(location.getAddrStr());
			infobean.setPlace(location.getAddrStr());
			infobean.setLat(location.getLatitude() + "");
			infobean.setLng(location.getLongitude() + "");
			place.setText(infobean.getPlace());
		}
	}
	
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isSuccess()){
			if (event.getEventCode() == EventCode.HTTP_PUBLISHMYWISH) {
				// Tells the caller the wish was published. A failed event leaves the screen open,
				// with only whatever the base class does.
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Uses only a picker result that carries data and a PositionBean under the picker's
			// key. Address and place both take the bean's address.
			if (requestCode == REQUEST_CODE_LOCATION && data != null) {
				PositionBean bean = (PositionBean) data.getSerializableExtra("key_MeetLocationActivity_data");
				if(bean != null){
					infobean.setAddress(bean.getAddress());
					infobean.setPlace(bean.getAddress());
					infobean.setLat(bean.getLat());
					infobean.setLng(bean.getLng());
					place.setText(bean.getAddress());
				}
			} 
		} 
	}
	
	
	
}
