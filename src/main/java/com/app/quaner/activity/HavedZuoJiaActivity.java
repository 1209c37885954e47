/*
 * Lets the user pick one of their vehicles from a list passed in the intent, shown in a
 * three-column grid, and saves the choice to the server. The item flagged with umr "1" starts
 * selected, and a tap replaces the selection. Confirming sends HTTP_SETUSERZUO; when that
 * succeeds, HTTP_GETUSERINFO is sent, the returned user is cached under "LOGIN_USER_KEY" and the
 * screen closes. A failed request in either step shows its message and keeps the screen open.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.quaner.BaseActivity;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.adapter.HavedZuoJiaAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.SetUserZuoInfoBean;
import com.app.quaner.net.response.GetUserZuoResponsesBean;
import com.app.quaner.net.response.LoginRegisterResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class HavedZuoJiaActivity extends BaseActivity {
	/**
	 * Intent key whose extra must be a serializable ArrayList of GetUserZuoResponsesBean.
	 */
	public static final String KEY_DATA = "key_HavedZuoJiaActivity_data";

	private ArrayList<GetUserZuoResponsesBean> zuojiaList = new ArrayList<>();

	private HavedZuoJiaAdapter adapter;

	@ViewInject(R.id.gv_havedzuojia)
	private GridView gvZuoJia;

	/**
	 * Current choice: it starts as the flagged item and follows grid taps; while it is null,
	 * confirming is refused.
	 */
	private GetUserZuoResponsesBean selectBean;
	private String groupId;//设置群成员座驾时使用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getData();
		initView();
	}

	private void getData() {
		// This replaces the field's empty list and is null when the extra is missing, so every
		// later use checks for null first.
		zuojiaList = (ArrayList<GetUserZuoResponsesBean>) getIntent().getSerializableExtra(KEY_DATA);
		if (zuojiaList != null) {
			for (GetUserZuoResponsesBean bean : zuojiaList) {
				// Only the first flagged bean is taken, e.g. umr values ["0", "1", "1"] preselect
				// index 1.
				if ("1".equals(bean.getUmr())) {
					selectBean = bean;
					break;
				}
			}
		}
		// groupId stays null without extras, and the request is then sent without a group id.
		if(getIntent().getExtras() != null){
			groupId = getIntent().getStringExtra("groupId");
		}
	}

	private void initView() {
		setTitle("已有座驾");
		addBack(R.id.rl_back);
		setStatusBarTintResource(R.color.color_banner);
		setRightResource(R.drawable.icon_finish);
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectBean == null) {
					CommonUtils.showToast("请选择座驾");
					return;
				}
				SetUserZuoInfoBean setUserZuoInfoBean = new SetUserZuoInfoBean();
				setUserZuoInfoBean.setId(selectBean.getId());
				if(groupId != null){
					setUserZuoInfoBean.setFriendGroupId(groupId);
				}
				// Only the chosen bean's id, plus the group id when present, is sent; the reply
				// arrives in onEventRunEnd.
				pushEventBlock(EventCode.HTTP_SETUSERZUO, CommonUtils.getParams(setUserZuoInfoBean, ActionType.SETUSERZUO));
			}
		});
		gvZuoJia.setVerticalSpacing(CommonUtils.dip2px(this, 5));
		gvZuoJia.setNumColumns(3);
		if (zuojiaList != null) {
			adapter = new HavedZuoJiaAdapter(this, zuojiaList);
			gvZuoJia.setAdapter(adapter);
			gvZuoJia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The grid highlight and selectBean use the same position in the same list, so
					// the highlighted item is the one that gets sent.
					adapter.setSelectPosition(position);
					selectBean = zuojiaList.get(position);
				}
			});
		}

	}

	private void refreshZuoJia() {
		// Fetches the current user again so the cached copy reflects the new vehicle; unlike the
		// set request, it runs without a progress indicator.
		pushEventNoProgress(EventCode.HTTP_GETUSERINFO, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETUSERINFO));
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.isSuccess()) {
			if (event.getEventCode() == EventCode.HTTP_SETUSERZUO) {
				CommonUtils.showToast("设置坐驾成功");
				refreshZuoJia();
			}
			if (event.getEventCode() == EventCode.HTTP_GETUSERINFO) {
				LoginRegisterResponseParams params = (LoginRegisterResponseParams) event.getReturnParamAtIndex(0);
				// The user is cached only when the first info entry is present, but the screen
				// closes on any successful fetch either way.
				if (params != null && params.getInfo() != null && params.getInfo().get(0) != null) {
					PreManager.put(MyApplication.instance.getApplicationContext(), "LOGIN_USER_KEY",
							params.getInfo().get(0));
				}
				finish();
			}
		}else {
			CommonUtils.showToast(event.getFailMessage());
		}
	}
}
