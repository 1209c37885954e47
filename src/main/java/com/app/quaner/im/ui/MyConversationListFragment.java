/*
 * Keeps one list shared with MyEaseConversationAdapater and refills it in place on each refresh,
 * so the adapter only needs notifyDataSetChanged. Loading and the type mapping reuse
 * ConversationListFragment's static helpers. refresh also loads the private chats, only to count
 * their unread messages for the private row's badge and for the sum sent to the main screen. The
 * adapter's pause flag is cleared in onResume and set in onPause, so the rows' maps follow whether
 * the tab is shown.
 */
package com.app.quaner.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.BaseFragment;
import com.app.quaner.MyApplication;
import com.app.quaner.R;
import com.app.quaner.activity.ChatActivity;
import com.app.quaner.activity.MainActivity;
import com.app.quaner.activity.PrivateChatActivity;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups tab's conversations (argument "chatType", 2 for the groups), newest first, in
 * MyEaseConversationAdapater rows (groups with a live map get its map row); a tap on a plain row
 * opens the chat. The rows' maps pause while the tab is not shown. Above them a row leads to the
 * private chats (PrivateChatActivity). Each refresh tells the main screen the tab's unread count
 * (the "status" broadcast, type quaner).
 */
public class MyConversationListFragment extends BaseFragment {

    /** The adapter's own list: it is filled in place. */
    private final List<EMConversation> conversations = new ArrayList<>();
    private MyEaseConversationAdapater adapter;
    private EMConversation.EMConversationType type;
    private TextView tvPrivateCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_conversation_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Defaults to 2, the groups, when the bundle or the argument is missing, unlike
        // ConversationListFragment's default of 1.
        type = ConversationListFragment.chatType(getArguments() == null ? 2 : getArguments().getInt("chatType", 2));
        adapter = new MyEaseConversationAdapater(getActivity(), R.layout.ease_my_row_chat_history, conversations);
        ListView list = contentView.findViewById(R.id.list);
        list.setAdapter(adapter);
        // The tap reads the shared list, which matches the rows because refresh updates both
        // together.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(getActivity(), ChatActivity.class)
                .putExtra("key_ChatActivity_id", conversations.get(position).conversationId())));
        tvPrivateCount = contentView.findViewById(R.id.tv_private_count);
        contentView.findViewById(R.id.rl_private).setOnClickListener(v -> {
            // The logged-in user is read from preferences on each tap; if none is stored the extra
            // is null.
            LoginOrRegisterResponseInfoBean me = PreManager.get(MyApplication.instance, "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class);
            startActivity(new Intent(getActivity(), PrivateChatActivity.class).putExtra(PrivateChatActivity.KEY_ID, me == null ? null : me.getId()));
        });
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // The adapter is null until onActivityCreated; the maps resume before the reload.
            adapter.setPause(false);
        }
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Needs the adapter from onActivityCreated; the redraw lets the rows pick up the pause
        // flag.
        adapter.setPause(true);
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        // Skipped before setup or once detached, since the broadcast needs the activity.
        if (adapter != null && getActivity() != null) {
            List<EMConversation> loaded = ConversationListFragment.load(type);
            conversations.clear();
            conversations.addAll(loaded);
            adapter.notifyDataSetChanged();
            int unread = unread(conversations);
            // Groups with 3 and 0 unread and private chats with 2 give unread 3 and privateUnread
            // 2: the badge shows getMsgStr(2) and the main screen gets "5".
            int privateUnread = unread(ConversationListFragment.load(EMConversation.EMConversationType.Chat));
            tvPrivateCount.setVisibility(privateUnread > 0 ? View.VISIBLE : View.GONE);
            tvPrivateCount.setText(CommonUtils.getMsgStr(privateUnread));
            // setPackage keeps the "status" broadcast to this app's own receivers; the count goes
            // as a string under "data".
            getActivity().sendBroadcast(new Intent("status").setPackage(getActivity().getPackageName())
                    .putExtra("type", MainActivity.TYPE_QUANER).putExtra("data", String.valueOf(unread + privateUnread)));
        }
    }

    /**
     * Sums the SDK's unread counts; an empty list gives 0.
     */
    private static int unread(List<EMConversation> conversations) {
        int count = 0;
        for (EMConversation conversation : conversations) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * The messages are ignored: any message event reloads everything.
     */
    public void refresh(List<EMMessage> messages) {
        refresh();
    }
}
