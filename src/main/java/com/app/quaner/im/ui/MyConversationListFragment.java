package com.app.quaner.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.app.quaner.BaseFragment;
import com.app.quaner.R;
import com.app.quaner.activity.ChatActivity;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups tab's conversations (argument "chatType", 2 for the groups), newest first, in
 * MyEaseConversationAdapater rows (groups with a live map get its map row); a tap on a plain row
 * opens the chat. The rows' maps pause while the tab is not shown.
 */
public class MyConversationListFragment extends BaseFragment {

    /** The adapter's own list: it is filled in place. */
    private final List<EMConversation> conversations = new ArrayList<>();
    private MyEaseConversationAdapater adapter;
    private EMConversation.EMConversationType type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_conversation_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        type = ConversationListFragment.chatType(getArguments() == null ? 2 : getArguments().getInt("chatType", 2));
        adapter = new MyEaseConversationAdapater(getActivity(), R.layout.ease_my_row_chat_history, conversations);
        ListView list = contentView.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(getActivity(), ChatActivity.class)
                .putExtra("key_ChatActivity_id", conversations.get(position).conversationId())));
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.setPause(false);
        }
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.setPause(true);
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        if (adapter != null) {
            conversations.clear();
            conversations.addAll(ConversationListFragment.load(type));
            adapter.notifyDataSetChanged();
        }
    }

    public void refresh(List<EMMessage> messages) {
        refresh();
    }
}
