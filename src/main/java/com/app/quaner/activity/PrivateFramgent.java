/*
 * Wraps a ConversationListFragment as a child fragment in rl_privatecontent, passing it chatType
 * 1, and forwards message lists to it through refresh. The child is created in onActivityCreated,
 * after onCreate has set the layout.
 */
package com.app.quaner.activity;

import android.os.Bundle;

import com.app.quaner.BaseFragment;
import com.app.quaner.R;
import com.app.quaner.im.ui.ConversationListFragment;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class PrivateFramgent extends BaseFragment {
	private ConversationListFragment mConversationListFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_private);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	private void initView() {
		// A recreated fragment keeps its restored list.
		mConversationListFragment = (ConversationListFragment) getChildFragmentManager().findFragmentById(R.id.rl_privatecontent);
		if (mConversationListFragment != null) return;
		mConversationListFragment = new ConversationListFragment();
		// 创建conversationListFragment
		Bundle bundle = new Bundle();
		bundle.putInt("chatType", 1);
		mConversationListFragment.setArguments(bundle);
		getChildFragmentManager().beginTransaction().add(R.id.rl_privatecontent, mConversationListFragment).commit();
	}
	
	/**
	 * Valid only after onActivityCreated has run initView, because mConversationListFragment is
	 * null before then. The list is passed on to the child as given.
	 */
	public void refresh(List<EMMessage> messages) {
		mConversationListFragment.refresh(messages);
	}
}
