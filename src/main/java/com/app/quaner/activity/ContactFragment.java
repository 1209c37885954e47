/*
 * Shows the user's contact list with a header for notices, group lists, search and adding friends,
 * and keeps it in step with the server. Every list request goes out through pushEvent-style calls
 * and comes back in onEventRunEnd, which hands the parsed list to
 * refreshData(ContactResponseParams). That method replaces primaryDataList, which holds the
 * unfiltered list and is the source for search filtering, and fills the adapter. It then asks the
 * server for full user records by id and saves them to the local database. Deleting or adding a
 * contact sends its own request; after a delete succeeds, the list is reloaded.
 */
package com.app.quaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.quaner.AppContext;
import com.app.quaner.BaseFragment;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.adapter.ContactAdapter;
import com.app.quaner.bean.NoticeBean;
import com.app.quaner.im.dao.MyDatabaseOperator;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.EventManager;
import com.app.quaner.net.request.DeleteFriendInfoBean;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.IDSInfoBean;
import com.app.quaner.net.request.UploadAddressListBean;
import com.app.quaner.net.response.ContactBean;
import com.app.quaner.net.response.ContactResponseParams;
import com.app.quaner.net.response.GetUserByIdsResponseParams;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.GlideUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.BaseDialog;
import com.app.quaner.view.DeleteFriendDialog;
import com.app.quaner.view.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.List;

	public class ContactFragment extends BaseFragment {

		private ContactAdapter adapter;
		private QuickAlphabeticBar alphabeticBar;
		private EditText edtSearch;
		private RelativeLayout rlAddFriend;
		private RelativeLayout rlGongGao;
		private TextView tvMsgName;
		private TextView tvUnreadMsgNumber;
		private RelativeLayout rlQunLiao;

		/**
		 * Request code for AddFriendActivity; onActivityResult matches on it to reload the list
		 * and upload the returned contact.
		 */
		public static final int REQUESETCODE_ADD = 512;
		private ListView contactList;
		/**
		 * Unfiltered copy of the last server list; search always filters from here, so a filtered
		 * view never loses entries.
		 */
		List<ContactBean> primaryDataList = new ArrayList<ContactBean>();
		/**
		 * List handed to the adapter at construction; the click handlers read contacts from it by
		 * row position.
		 */
		List<ContactBean> dataList = new ArrayList<ContactBean>();
		private SwipeRefreshLayout swipeRefreshLayout;
		/**
		 * Created on the first long press and reused after that; each press replaces its name and
		 * listener.
		 */
		private DeleteFriendDialog deleteFriendDialog;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.fragment_contact);
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			initView();
			getData();
		}
		
		private void initView(){
			RelativeLayout title = contentView.findViewById(R.id.title_);
			// The cast assumes the title sits in a LinearLayout; the top margin equals the status
			// bar height so the title is drawn below it.
			LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) title.getLayoutParams();
			titleParams.topMargin = CommonUtils.getStatusBarHeight(getContext());
			title.setLayoutParams(titleParams);
			swipeRefreshLayout = contentView.findViewById(R.id.srl_contactlist);
			swipeRefreshLayout.setColorSchemeResources(R.color.color_main,
					R.color.color_main, R.color.color_main,
					R.color.color_main);
			// Pull-to-refresh sends the same list request as getData but through
			// pushEventNoProgress; onEventRunEnd stops the spinner on success or failure.
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					pushEventNoProgress(EventCode.HTTP_GETADDRESSLIST, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETADDRESSLIST));
				}
			});
			View headerView=LayoutInflater.from(getActivity()).inflate(R.layout.header_contact, null);
			
			ImageView avatar = headerView.findViewById(R.id.avatar);
			GlideUtils.glideRound3(getContext(), R.drawable.icon_gonggao, avatar);
			tvMsgName = headerView.findViewById(R.id.msg_name);
			tvUnreadMsgNumber = headerView.findViewById(R.id.unread_msg_number);
			rlGongGao = headerView.findViewById(R.id.rl_gonggao);
			rlGongGao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), SystemNoticeActivity.class);
					startActivity(intent);
				}
			});
			edtSearch = headerView.findViewById(R.id.edt_search);
			
			rlAddFriend = headerView.findViewById(R.id.rl_addfriend);
			rlQunLiao = headerView.findViewById(R.id.rl_qunliao);
			rlQunLiao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), QuanListActivity.class);
					startActivity(intent);
				}
			});
			contactList=contentView.findViewById(R.id.contact_list);
			// The header takes list position 0, so every contact row is shifted by one against
			// dataList.
			contactList.addHeaderView(headerView);
			alphabeticBar = contentView.findViewById(R.id.fast_scroller);
			adapter = new ContactAdapter(getActivity(), dataList, alphabeticBar);
			contactList.setAdapter(adapter);
			contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position 0 is the header; a tap there is ignored, and position 3 maps to
					// dataList index 2.
					if (position < 1) {
						return;
					}
					ContactBean contact = dataList.get(position - 1);
					Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
					intent.putExtra("key_ContactDetailActivity_data",contact);
					startActivity(intent);
				}
			});
			
			// Long press on a contact asks to confirm deletion; returning true consumes the press
			// so the item click does not also fire.
			contactList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					if (position < 1) {
						return false;
					}
					
					if (deleteFriendDialog == null) {
						deleteFriendDialog = new DeleteFriendDialog(getActivity());
					}
					
					ContactBean contact = dataList.get(position - 1);
					deleteFriendDialog.setData(contact.getName());
					deleteFriendDialog.setListener(new BaseDialog.DialogListener() {
						@Override
						public void update(Object resultData) {
							// Only the result "true" counts as confirmation; the contact is
							// identified to the server by mobile number, not id.
							if (resultData != null && "true".equals(resultData)) {
								DeleteFriendInfoBean param = new DeleteFriendInfoBean();
								param.setMobile(contact.getMobile());
								pushEventBlock(EventCode.HTTP_DELADDRESSLIST, CommonUtils.getParams(param, ActionType.DELADDRESSLIST));
							}
						}
					});
					deleteFriendDialog.show();
					return true;
				}
			});
			
			alphabeticBar.init(getActivity());
			alphabeticBar.setListView(contactList);
			alphabeticBar.setVisibility(View.VISIBLE);
			// Filtering runs after each edit: an empty box restores the full list, otherwise only
			// names containing the keyword as a substring are kept (case as typed). A toast is
			// shown when nothing matches.
			edtSearch.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void afterTextChanged(Editable editable) {
					String keyword=editable.toString();
					if(TextUtils.isEmpty(keyword)){
						adapter.updateData(primaryDataList);
					}else{
						List<ContactBean> matches=new ArrayList<ContactBean>();
						for(ContactBean contact:primaryDataList){
							if(contact.getName().contains(keyword)){
								matches.add(contact);
							}
						}
						adapter.updateData(matches);
						if(matches.size()==0){
							CommonUtils.showToast("未搜索到结果");
						}
					}
				}
			});
			
			rlAddFriend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(),AddFriendActivity.class);
					intent.putExtra("key_AddFriendActivity_type", "TYPE_CONTACT");
					startActivityForResult(intent,REQUESETCODE_ADD);
				}
			});
		}
		
		/**
		 * Hides the unread badge first, so it stays hidden unless every check passes. It appears
		 * only when a notice exists, its id differs from the stored seen-notice id, and msgNumber
		 * is not "0". For example, a stored id "7" with a notice id "7" keeps it hidden, while a
		 * notice id "8" with msgNumber "3" shows it; a null msgNumber also counts as non-zero.
		 */
		public void refreshNotic(NoticeBean noticeBean, String msgNumber) {	
			tvUnreadMsgNumber.setVisibility(View.GONE);
			if (noticeBean != null) {
				boolean unseen = true;
				String seenNoticeId = PreManager.getString(getContext(), AppContext.KEY_SYSTEM_NOTIC_ID);
				if (seenNoticeId != null && noticeBean.getId().equals(seenNoticeId)) {
					unseen =false;
				}
				if (!"0".equals(msgNumber) && unseen){
					tvUnreadMsgNumber.setVisibility(View.VISIBLE);
				}
			}
		}
		
		/**
		 * Initial load and reload after returning from AddFriendActivity; it uses pushEvent,
		 * unlike the pull-to-refresh path.
		 */
		private void getData() {
			pushEvent(EventCode.HTTP_GETADDRESSLIST,CommonUtils.getParams(new EmptyInfoBean(),ActionType.GETADDRESSLIST));
		}
		/**
		 * Silent reload used after a successful delete.
		 */
		private void refreshData() {
			pushEventNoProgress(EventCode.HTTP_GETADDRESSLIST,CommonUtils.getParams(new EmptyInfoBean(),ActionType.GETADDRESSLIST));
		}
		
		/**
		 * A null result leaves the current list and search text untouched.
		 */
		public void refreshData(ContactResponseParams params){
			if(params!=null){
				primaryDataList.clear();
				primaryDataList.addAll(params.getInfo());
				adapter.updateData(params.getInfo());
				// Clearing the search box keeps a stale keyword from filtering the new list.
				edtSearch.setText("");
				checkUserData(params.getInfo());
			}
		}
		
		/**
		 * Collects every non-empty contact id and asks for the matching user records. This request
		 * has its own listener, so its result never reaches the fragment's onEventRunEnd.
		 */
		private void checkUserData(List<ContactBean> data) {
			IDSInfoBean param = new IDSInfoBean();
			List<String> ids = new ArrayList<String>();
			for (ContactBean contact : data) {
				if (!CommonUtils.isEmpty(contact.getId())) {
					ids.add(contact.getId());
				}
			}
			param.setIds(ids);
			AndroidEventManager.getInstance().pushEventEx(EventCode.HTTP_GETUSERBYIDS, new EventManager.OnEventListener(){

				@Override
				public void onEventRunEnd(Event event) {
					if(event.isSuccess()) {
						// User信息列表
						GetUserByIdsResponseParams result = (GetUserByIdsResponseParams)event.getReturnParamAtIndex(0);
						if (result != null && result.getInfo() != null && result.getInfo().size() > 0) {
							// 数据库操作
							MyDatabaseOperator dao = new MyDatabaseOperator(MyApplication.instance.getApplicationContext());
							// Each returned user is written through refreshUser; an empty or null
							// result writes nothing, and a failure only shows the server message.
							for (int i = 0; i < result.getInfo().size(); i++) {
								dao.refreshUser(result.getInfo().get(i).getUserBean());
							}
						}
					} else {
						CommonUtils.showToast(event.getFailMessage());
					}
					
				}
				
			}, CommonUtils.getParams(param, ActionType.GETUSERBYIDS));
		}
		
		
		@Override
		public void onEventRunEnd(Event event) {
			super.onEventRunEnd(event);
			if (event.isSuccess()) {
				if (event.getEventCode() == EventCode.HTTP_GETADDRESSLIST) {
					swipeRefreshLayout.setRefreshing(false);
					ContactResponseParams info = (ContactResponseParams) event.getReturnParamAtIndex(0);
					refreshData(info);
				}
				if (event.getEventCode() == EventCode.HTTP_UPLOADADDRESSLIST) {
					ContactResponseParams info = (ContactResponseParams) event.getReturnParamAtIndex(0);
					refreshData(info);
				}
				if (event.getEventCode() == EventCode.HTTP_DELADDRESSLIST) {
					refreshData();
				}
			}else{
				// On failure the spinner is stopped only for list requests; every failure shows
				// the server message.
				if (event.getEventCode() == EventCode.HTTP_GETADDRESSLIST) {
					swipeRefreshLayout.setRefreshing(false);
				}
				CommonUtils.showToast(event.getFailMessage());
			}
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
				case REQUESETCODE_ADD:
					// The list is reloaded on any return from AddFriendActivity, whatever the
					// result code.
					getData();
					// With no result intent the method returns before super.onActivityResult is
					// called.
					if(data==null){
						return;
					}
					UploadAddressListBean result = (UploadAddressListBean) data.getSerializableExtra("key_AddFriendActivity_data");
					if(result !=null){
						List<UploadAddressListBean> list = new ArrayList<UploadAddressListBean>();
						list.add(result);
						// The single contact is wrapped in a list because the upload request takes
						// a list; its response refreshes the contacts through onEventRunEnd.
						pushEventBlock(EventCode.HTTP_UPLOADADDRESSLIST, new CommonUtils().getParamsByList(list,ActionType.UPLOADADDRESSLIST));
					}
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
