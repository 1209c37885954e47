/*
 * Tests the chats in the shell app. The main screen opens the chat of a user's only group by
 * itself, and private chats are listed from the groups tab. A message is forwarded into a picked
 * group, the chat list screens survive recreation without duplicated fragments, and a reused pick
 * row drops a stale name. Messages are sent as one user via Users.logIn and say(), then the other
 * user logs in before the screens are built. Started intents are picked out of the shadow activity
 * by target class. Each screen is then built by hand from the intent.
 */
package com.app.quaner.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.app.quaner.R;
import com.app.quaner.Users;
import com.app.quaner.activity.ChatActivity;
import com.app.quaner.activity.MainActivity;
import com.app.quaner.activity.PrivateChatActivity;
import com.app.quaner.activity.PrivateFramgent;
import com.app.quaner.activity.QuanerFragment;
import com.app.quaner.activity.SelectConversation;
import com.app.quaner.im.ui.ConversationListFragment;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

/** C1 and C2: the group chat the main screen opens, the private chats and forwarding a message. */
public class ChatTest extends ShellAppTest {

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_text)).getText().toString();
    }

    @Test
    public void theOnlyGroupsChatOpensByItselfShowsItsMessagesAndSendsTextWithEmoji() {
        LoginOrRegisterResponseInfoBean friend = user("Friend");
        LoginOrRegisterResponseInfoBean me = user("Me");
        String hx = group(friend);
        Users.logIn(friend.getMobile());
        // The last argument marks the receiver as a group. The later private message passes false.
        say("大家好", hx, true);
        Users.logIn(me.getMobile());

        MainActivity main = start();
        // The chat was started by the main screen itself, because the user has exactly one group.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started(main, to(ChatActivity.class))).setup().get();
        assertEquals(hx, chat.getIntent().getStringExtra(ChatActivity.KEY_ID));
        ListView messages = chat.findViewById(R.id.lv_messages);
        waitForRows(messages, 1);
        assertEquals("大家好", text(messages.getAdapter().getView(0, null, messages)));

        EditText input = chat.findViewById(R.id.et_input);
        input.setText("你好");
        // The cursor is put at the end so the emoji lands after the typed text.
        input.setSelection(input.length());
        chat.findViewById(R.id.tv_emoji).performClick();
        GridView emoji = (GridView) ((ViewGroup) chat.findViewById(R.id.emojicon)).getChildAt(0);
        // The emoji panel's first item is inserted. It is sent as the "[微笑]" appended to the text.
        emoji.performItemClick(emoji.getAdapter().getView(0, null, emoji), 0, 0);
        chat.findViewById(R.id.tv_send).performClick();
        waitForRows(messages, 2);
        assertEquals("你好[微笑]", text(messages.getAdapter().getView(1, null, messages)));
        // The group has no name, so its default name (the members' names) is the title.
        assertEquals("Me、Friend", text(chat, R.id.tv_title));

        Users.logIn(friend.getMobile());
        // The friend, once logged in, sees the sent text as the group's last message.
        waitFor(() -> "你好[微笑]".equals(lastText(hx)));
    }

    @Test
    public void privateChatsAreListedFromTheGroupsTabAndATextIsForwardedToAPickedGroup() {
        LoginOrRegisterResponseInfoBean friend = user("Friend");
        LoginOrRegisterResponseInfoBean me = user("Me");
        group(friend);
        String talked = group(friend);
        Users.logIn(friend.getMobile());
        say("在吗", me.getHxUsername(), false);
        // Only this group gets a message. The pick list later offers it as the forwarding target.
        say("周末见", talked, true);
        Users.logIn(me.getMobile());

        MainActivity main = start();
        QuanerFragment groups = fragment(main, QuanerFragment.class);
        waitForRows(groups.getView().findViewById(R.id.list), 1);
        TextView privateCount = groups.getView().findViewById(R.id.tv_private_count);
        waitFor(() -> "1".equals(privateCount.getText().toString()));
        // With two groups the main screen opens no chat by itself.
        settle(1000);
        // Drains every started intent and checks that none targets ChatActivity.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            assertFalse(to(ChatActivity.class).test(next));
        }
        groups.getView().findViewById(R.id.rl_private).performClick();
        Intent privateChats = started(main, to(PrivateChatActivity.class));
        // The private chats screen is opened for the current user's id.
        assertEquals(me.getId(), privateChats.getStringExtra(PrivateChatActivity.KEY_ID));

        PrivateChatActivity list = Robolectric.buildActivity(PrivateChatActivity.class, privateChats).setup().get();
        ListView rows = list.findViewById(R.id.list);
        waitForRows(rows, 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("在吗", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        rows.performItemClick(row, 0, 0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started(list, to(ChatActivity.class))).setup().get();
        assertEquals(friend.getHxUsername(), chat.getIntent().getStringExtra(ChatActivity.KEY_ID));

        ListView messages = chat.findViewById(R.id.lv_messages);
        waitForRows(messages, 1);
        // A long press on the message text starts the conversation picker for a result.
        messages.getAdapter().getView(0, null, messages).findViewById(R.id.tv_text).performLongClick();
        SelectConversation select = openedForResult(chat, SelectConversation.class);
        ListView targets = select.findViewById(R.id.list);
        waitForRows(targets, 1);
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
        // The picker's result goes back to the chat, which forwards the message and confirms with
        // a toast.
        returnResult(chat, select);
        waitForToast("已转发");
        // Forwarding is proven by the message arriving as the picked group's last text.
        waitFor(() -> "在吗".equals(lastText(talked)));
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void theRecreatedPrivateChatsScreenHoldsOneList() {
        user("Me");
        // After recreate() the restored fragments must not be joined by new ones. Exactly one list
        // in each screen shows that the screen adds none beside the restored ones.
        FragmentManager screen = Robolectric.buildActivity(PrivateChatActivity.class).setup().recreate().get().getSupportFragmentManager();
        assertEquals(1, screen.getFragments().stream().filter(PrivateFramgent.class::isInstance).count());
        FragmentManager host = screen.findFragmentById(R.id.rl_content).getChildFragmentManager();
        assertEquals(1, host.getFragments().stream().filter(ConversationListFragment.class::isInstance).count());
        FragmentManager select = Robolectric.buildActivity(SelectConversation.class).setup().recreate().get().getSupportFragmentManager();
        assertEquals(1, select.getFragments().stream().filter(ConversationListFragment.class::isInstance).count());
    }

    @Test
    public void aPickRowReusedForAChatOfAnUnknownGroupShowsNoOtherGroupsName() {
        LoginOrRegisterResponseInfoBean friend = user("Friend");
        user("Me");
        String hx = group(friend);
        say("周末见", hx, true);
        // A group message to an id the client has no group for creates a conversation of an
        // unknown group.
        EMMessage left = EMMessage.createTxtSendMessage("在吗", "left-group");
        left.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(left);
        knows(hx);
        ListView targets = Robolectric.buildActivity(SelectConversation.class).setup().get().findViewById(R.id.list);
        // Both the known group's conversation and the unknown one are listed.
        waitForRows(targets, 2);
        View row = targets.getAdapter().getView(1, null, targets);
        assertEquals(EMClient.getInstance().groupManager().getGroup(hx).getGroupName(), name(row));
        // The known group's row is passed as convertView for the unknown group. Its name must be
        // cleared, not left showing the other group's name.
        assertEquals("", name(targets.getAdapter().getView(0, row, targets)));
    }
}
