package com.app.quaner.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

/**
 * The launcher badge. Launchers badge the app by its notifications, which the notifier posts per
 * chat; so once no chat message is unread the app's notifications are cleared. A count of null
 * means the chat's own unread count.
 */
public class ShortcutBadgerUtil {

    public static void setBandger(Context context, Integer count) {
        int unread = 0;
        if (count != null) {
            unread = count;
        } else {
            for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                unread += conversation.getUnreadMsgCount();
            }
        }
        if (unread == 0) {
            NotificationManagerCompat.from(context).cancelAll();
        }
    }
}
