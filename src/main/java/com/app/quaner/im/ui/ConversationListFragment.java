/*
 * Builds a conversation list over the chat SDK's local conversations. onActivityCreated reads the
 * arguments, picks the adapter and the tap behaviour, then loads the data, and onResume reloads
 * it. Loading goes through the static load, which filters by type and sorts by last-message time,
 * while chatType maps the argument to a type; MyConversationListFragment uses both. refresh does
 * nothing until onActivityCreated has set the adapter.
 */
package com.app.quaner.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.app.quaner.BaseFragment;
import com.app.quaner.R;
import com.app.quaner.activity.ChatActivity;
import com.app.quaner.activity.SelectConversation;
import com.app.quaner.adapter.PrivateTalkAdapter;
import com.app.quaner.adapter.QuanerAdapter;
import com.app.quaner.adapter.SetBaseAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of the user's conversations, newest first: argument "chatType" 1 the private chats
 * (PrivateTalkAdapter), 2 the groups (QuanerAdapter). A tap opens the chat; with the argument
 * "select" it returns the conversation id to the host instead, as SelectConversation.KEY_USERNAME.
 */
public class ConversationListFragment extends BaseFragment {

    private SetBaseAdapter<EMConversation> adapter;
    private EMConversation.EMConversationType type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_conversation_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing arguments count as an empty bundle, so the defaults below apply: private chats,
        // not selecting.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        type = chatType(args.getInt("chatType", 1));
        final boolean select = args.getBoolean("select", false);
        List<EMConversation> conversations = new ArrayList<>();
        // Any type other than GroupChat, so chatType 1, 0 or 3 alike, gets the private-chat
        // adapter; the list starts empty and refresh fills it.
        adapter = type == EMConversation.EMConversationType.GroupChat
                ? new QuanerAdapter(getActivity(), conversations) : new PrivateTalkAdapter(getActivity(), conversations);
        ListView list = contentView.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The item is read from the adapter at tap time, so it follows the last updateData
            // rather than the list given at construction.
            String conversationId = adapter.getItem(position).conversationId();
            if (select) {
                // In select mode the host gets RESULT_OK with the id and is finished; the chat is
                // not opened.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(SelectConversation.KEY_USERNAME, conversationId));
                getActivity().finish();
            } else {
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("key_ChatActivity_id", conversationId));
            }
        });
        // onResume runs after this on first show and loads again, which does no harm since each
        // load replaces the data.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        // Before onActivityCreated the adapter and type are unset, so calls made earlier, such as
        // on new messages, are ignored.
        if (adapter != null) {
            adapter.updateData(load(type));
        }
    }

    /**
     * The messages are not used: any new-message event just reloads the whole list.
     */
    public void refresh(List<EMMessage> messages) {
        refresh();
    }

    /** The "chatType" argument as a conversation type: 2 groups, anything else private chats. */
    static EMConversation.EMConversationType chatType(int chatType) {
        return chatType == 2 ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
    }

    /** The conversations of the type that have messages, the newest first. */
    static List<EMConversation> load(EMConversation.EMConversationType type) {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations with no last message are dropped, which also keeps the sort below from
            // reading a null message.
            if (conversation.getType() == type && conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        // Descending by last message time: times 500 and 900 sort as 900, then 500.
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        return list;
    }
}
