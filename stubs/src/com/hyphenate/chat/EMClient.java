/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): the chat client. It logs in to
 * the chat server (the backend stand-in) with the chat account the app's server issued, loads the
 * user's groups and history, then polls the server on a background thread while logged in: new
 * messages go to the message listeners, and a session the server ended (account removed, logged in
 * elsewhere) goes to the connection listeners.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMClient {

    /** How long one poll may wait on the server for news. */
    private static final int POLL_WAIT = 15000;

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    /** Logins, logouts and sends, one after the other. */
    final ExecutorService worker = Executors.newSingleThreadExecutor(EMClient::daemon);
    final ExecutorService downloads = Executors.newCachedThreadPool(EMClient::daemon);
    private Context context;
    private volatile Session session;

    /** A login: the user, the server's token, how far the history is read. */
    private static final class Session {
        final String user;
        final String token;
        long seq;
        boolean connected = true;

        Session(String user, String token) {
            this.user = user;
            this.token = token;
        }
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Starts the client for this run of the app: whatever an earlier run left is dropped, and the
     * user logged in last (and not logged out) is logged in again.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        connectionListeners.clear();
        chatManager.clearListeners();
        worker.execute(() -> endSession(true));
        if (isLoggedInBefore()) {
            SharedPreferences saved = preferences();
            login(saved.getString("user", ""), saved.getString("password", ""), null);
        }
    }

    public Context getContext() {
        return context;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    /** Whether a login is kept from before (the next init logs in again). */
    public boolean isLoggedInBefore() {
        return context != null && preferences().contains("user");
    }

    /** Logs in and loads the user's groups and history; the callback is called off the main thread. */
    public void login(final String username, final String password, final EMCallBack callBack) {
        worker.execute(() -> {
            endSession(true);
            try {
                JsonObject answer = ChatLink.post("login", ChatLink.request("username", username, "password", password), ChatLink.TIMEOUT);
                if (ChatLink.error(answer) != null) {
                    if (callBack != null) {
                        callBack.onError(EMError.USER_AUTHENTICATION_FAILED, ChatLink.error(answer));
                    }
                    return;
                }
                Session s = new Session(username, answer.get("token").getAsString());
                JsonObject history = ChatLink.post("sync", ChatLink.request("token", s.token, "after", 0, "wait", 0), ChatLink.TIMEOUT);
                if (ChatLink.error(history) != null) {
                    throw new IOException(ChatLink.error(history));
                }
                synchronized (this) {
                    session = s;
                    apply(s, history, false);
                }
                if (context != null) {
                    preferences().edit().putString("user", username).putString("password", password).apply();
                }
                Thread poller = new Thread(() -> poll(s), "em-poll");
                poller.setDaemon(true);
                poller.start();
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                if (callBack != null) {
                    callBack.onSuccess();
                }
            } catch (IOException e) {
                endSession(false);
                if (callBack != null) {
                    callBack.onError(EMError.NETWORK_ERROR, e.toString());
                }
            }
        });
    }

    /** Ends the session; the user's conversations leave memory and the next start does not log in again. */
    public void logout(boolean unbindToken, final EMCallBack callBack) {
        worker.execute(() -> {
            endSession(true);
            if (context != null) {
                preferences().edit().clear().apply();
            }
            if (callBack != null) {
                callBack.onSuccess();
            }
        });
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public String getCurrentUser() {
        Session s = session;
        return s == null ? null : s.user;
    }

    public boolean isConnected() {
        Session s = session;
        return s != null && s.connected;
    }

    /** Push (Huawei) is not rebuilt: the chat server reaches the app by its polling alone. */
    public void sendHMSPushTokenToServer(String token) {
    }

    String token() {
        Session s = session;
        return s == null ? null : s.token;
    }

    /** Tells the server a change of the user's history ("read", "clear", "ack"), in the background. */
    void tell(final String path, final String id) {
        worker.execute(() -> {
            String token = token();
            if (token != null) {
                try {
                    ChatLink.post(path, ChatLink.request("token", token, "id", id), ChatLink.TIMEOUT);
                } catch (IOException ignored) {
                    // the history keeps its state on the server; the client's is changed already
                }
            }
        });
    }

    private void poll(Session s) {
        while (session == s) {
            try {
                JsonObject answer = ChatLink.post("sync", ChatLink.request("token", s.token, "after", s.seq, "wait", POLL_WAIT),
                        POLL_WAIT + ChatLink.TIMEOUT);
                if (session != s) {
                    return;
                }
                String error = ChatLink.error(answer);
                if (error != null) {
                    ended(s, "removed".equals(error) ? EMError.USER_REMOVED
                            : "another_device".equals(error) ? EMError.USER_LOGIN_ANOTHER_DEVICE : EMError.USER_NOT_LOGIN);
                    return;
                }
                connected(s, true);
                apply(s, answer, true);
            } catch (IOException e) {
                if (session != s) {
                    return;
                }
                connected(s, false);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    /**
     * Takes in the groups and the new messages of a sync, unless the session has ended meanwhile;
     * tells the listeners if asked to.
     */
    private void apply(Session s, JsonObject answer, boolean tell) {
        List<EMMessage> received = new ArrayList<>();
        List<EMMessage> commands = new ArrayList<>();
        synchronized (this) {
            if (session != s) {
                return;
            }
            groupManager.update(answer.getAsJsonArray("groups"));
            for (JsonElement element : answer.getAsJsonArray("messages")) {
                EMMessage message = EMMessage.fromJson(element.getAsJsonObject(), s.user);
                if (message.getType() == EMMessage.Type.CMD) {
                    commands.add(message);
                } else if (chatManager.add(message) && message.direct() == EMMessage.Direct.RECEIVE) {
                    received.add(message);
                }
            }
            s.seq = answer.get("seq").getAsLong();
        }
        if (tell) {
            chatManager.received(received, commands);
        }
    }

    private void connected(Session s, boolean connected) {
        if (s.connected == connected) {
            return;
        }
        s.connected = connected;
        for (EMConnectionListener listener : connectionListeners) {
            if (connected) {
                listener.onConnected();
            } else {
                listener.onDisconnected(EMError.NETWORK_ERROR);
            }
        }
    }

    /** The server ended the session: it is over here too, and is not logged in again at start. */
    private void ended(Session s, int error) {
        synchronized (this) {
            if (session != s) {
                return;
            }
            session = null;
        }
        if (context != null) {
            preferences().edit().clear().apply();
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }

    private void endSession(boolean tellServer) {
        Session s;
        synchronized (this) {
            s = session;
            session = null;
            chatManager.clear();
            groupManager.clear();
        }
        if (s != null && tellServer) {
            try {
                ChatLink.post("logout", ChatLink.request("token", s.token), ChatLink.TIMEOUT);
            } catch (IOException ignored) {
                // the server ends the session on its own when the user logs in again
            }
        }
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("em_client", Context.MODE_PRIVATE);
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "em-worker");
        thread.setDaemon(true);
        return thread;
    }
}
