/*
 * Lists the users who visited a gathering. onCreate builds the list and adapter first, then
 * requests the visitors for the group id from the intent, without a progress dialog. A successful
 * reply with at least one visitor goes to the adapter, and the count is shown in the title. A
 * failure shows the server message.
 */
package com.app.quaner.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.app.quaner.BaseActivity;
import com.app.quaner.R;
import com.app.quaner.adapter.ObserveAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GetGroupInfoBean;
import com.app.quaner.net.response.MeetVisitUserResponseBean;
import com.app.quaner.net.response.MeetVisitUserResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ObserveActivity extends BaseActivity {
	@ViewInject(R.id.lv_observe) private ListView lvObserve;
	private ObserveAdapter adapter;
	private List<MeetVisitUserResponseBean> dataList = new ArrayList<MeetVisitUserResponseBean>();
	private String groupId ;
    public static final String KEY_DATA = "key_ObserveActivity_data";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come first so the adapter exists before refreshView uses it.
		initView();
		initData();
	}

	private void initData() {
		groupId = getIntent().getStringExtra(KEY_DATA);
		GetGroupInfoBean infoBean = new GetGroupInfoBean();
		infoBean.setFriendGroupId(groupId);
		pushEventNoProgress(EventCode.HTTP_GETMEETVISITUSER, CommonUtils.getParams(infoBean, ActionType.GETMEETVISITUSER));
	}

	private void initView() {
		setTitle("参观");
		addBack(R.id.rl_back);
		setStatusBarTintResource(R.color.color_banner);
		adapter = new ObserveAdapter(ObserveActivity.this, dataList);
		lvObserve.setAdapter(adapter);
	}

	/**
	 * The parameter shadows the field, so the new list goes only to the adapter. For example, 3
	 * visitors set the title to "参观(3)".
	 */
	private void refreshView(List<MeetVisitUserResponseBean> dataList ) {
		adapter.updateData(dataList);
		setTitle("参观("+dataList.size()+")");
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.isSuccess()) {
			if (event.getEventCode() == EventCode.HTTP_GETMEETVISITUSER) {
				MeetVisitUserResponseParams  params = (MeetVisitUserResponseParams) event.getReturnParamAtIndex(0);
				// An empty or missing list leaves the title as plain "参观" and the list unchanged.
				if (params != null && params.getInfo() != null && params.getInfo().size()>0) {
					refreshView(params.getInfo());
				}
			}
		} else {
			CommonUtils.showToast(event.getFailMessage());
		}
	}
}
