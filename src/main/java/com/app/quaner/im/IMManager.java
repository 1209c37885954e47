/*
 * A single shared instance holds one screen listener and one chat message listener.
 * registerListener stores the screen, then removes and re-adds the message listener on the chat
 * client. When messages arrive, update is posted to the main looper, and every other callback does
 * nothing.
 */
package com.app.quaner.im;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Tells the registered screen, on the main thread, that chat messages came in.
 */
public class IMManager {

    private static final IMManager instance = new IMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because registerListener writes it while the chat callbacks read it on another
     * thread.
     */
    private volatile IMNotificationInterface listener;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Reading the field once makes the null check and the post use the same listener, even
            // if a new one is registered in between.
            IMNotificationInterface current = listener;
            if (current != null) {
                // update runs once per callback, however many messages the batch holds.
                mainHandler.post(current::update);
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    public static IMManager getInstance() {
        return instance;
    }

    /** The listener replaces the one registered before. */
    public void registerListener(IMNotificationInterface listener) {
        this.listener = listener;
        // Removing first keeps repeated registrations from adding a second copy, which would post
        // update twice per batch.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    public interface IMNotificationInterface {
        void update();
    }
}
