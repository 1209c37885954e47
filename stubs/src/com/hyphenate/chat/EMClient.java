/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): the chat client.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void login(String username, String password, EMCallBack callBack) {
        currentUser = username;
        callBack.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        callBack.onSuccess();
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isConnected() {
        return currentUser != null;
    }
}
