package com.app.quaner.newim;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.app.quaner.MyApplication;
import com.app.quaner.activity.ChatActivity;
import com.app.quaner.bean.DistrubType;
import com.app.quaner.im.EaseCommonUtils;
import com.app.quaner.im.EaseUserUtils;
import com.app.quaner.im.MyConnectionListener;
import com.app.quaner.im.dao.UserBean;
import com.app.quaner.utils.PreManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

/**
 * Starts the chat client with the app and ends the chat session at logout; its notifier shows a
 * system notification of each incoming chat message.
 */
public class DemoHelper {

    private static final DemoHelper instance = new DemoHelper();

    private Notifier notifier;

    public static DemoHelper getInstance() {
        return instance;
    }

    /**
     * Starts the chat client (MyApplication.initSdk). A user still logged in from the last run is
     * logged in again and, like after a login, told when the account is removed or used elsewhere.
     */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        notifier = new Notifier(app);
        EMClient.getInstance().init(app);
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().addConnectionListener(new MyConnectionListener(app));
        }
    }

    public Notifier getNotifier() {
        if (notifier == null) {
            notifier = new Notifier(MyApplication.instance.getApplicationContext());
        }
        return notifier;
    }

    /** Ends the chat session; the callback is called off the main thread. */
    public void logout(boolean unbindToken, EMCallBack callBack) {
        getNotifier().cancelAll();
        EMClient.getInstance().logout(unbindToken, callBack);
    }

    /**
     * One notification per conversation, showing its newest message; a tap opens the chat. Groups
     * set to do-not-disturb (QuanerSetActivity keeps "&lt;group id&gt;_distrub") stay silent.
     */
    public static class Notifier {

        private static final String CHANNEL = "chat";

        private final Context context;
        private final NotificationManager manager;

        Notifier(Context context) {
            this.context = context;
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
            }
        }

        public void onNewMsg(EMMessage message) {
            boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
            String conversation = message.conversationId();
            if (DistrubType.OPEN.getType().equals(PreManager.getString(context, conversation + "_distrub"))) {
                return;
            }
            String sender = sender(message.getFrom());
            String text = EaseCommonUtils.getMessageDigest(message, context);
            EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(conversation);
            Intent intent = new Intent(context, ChatActivity.class)
                    .putExtra("key_ChatActivity_id", conversation)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pending = PendingIntent.getActivity(context, conversation.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            manager.notify(conversation.hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(group && emGroup != null ? emGroup.getGroupName() : sender)
                    .setContentText(group ? sender + ":" + text : text)
                    .setWhen(message.getMsgTime())
                    .setAutoCancel(true)
                    .setContentIntent(pending)
                    .build());
        }

        void cancelAll() {
            manager.cancelAll();
        }

        private static String sender(String username) {
            if ("admin".equals(username)) {
                return "系统消息";
            }
            UserBean user = EaseUserUtils.getUserInfo(username);
            return user != null && user.getNickName() != null ? user.getNickName() : username;
        }
    }
}
