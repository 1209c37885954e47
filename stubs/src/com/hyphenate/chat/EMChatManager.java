/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): the user's conversations and the
 * sending of messages through the chat server. Attachments are uploaded to the server's files when
 * sent and downloaded from there on request.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the logged-in user's conversations in memory, keyed by conversation id in insertion order.
 * Sends go through ChatLink on the client's single worker thread, so they run one after another
 * behind logins and logouts. sendMessage adds the message locally first, uploads any attachment,
 * then posts it, and tells the message's callback the outcome off the main thread. EMClient feeds
 * synced messages in through add and received, and empties the map when a session ends.
 */
public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        // A null id never creates a conversation, so add returns false for such a message.
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /** The conversations are loaded with the login; nothing more to load. */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Puts the message in its conversation at once and sends it in the background (its
     * attachment uploaded first); its status callback tells the outcome.
     */
    public void sendMessage(final EMMessage message) {
        final EMClient client = EMClient.getInstance();
        message.setFrom(client.getCurrentUser());
        message.setStatus(EMMessage.Status.INPROGRESS);
        add(message);
        client.worker.execute(() -> {
            String token = client.token();
            EMCallBack callBack = message.callback();
            try {
                if (token == null) {
                    throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
                }
                if (message.getBody() instanceof EMFileMessageBody) {
                    upload(token, message, callBack);
                }
                JsonObject answer = ChatLink.post("send", ChatLink.request("token", token, "message", message.toJson()), ChatLink.TIMEOUT);
                if (ChatLink.error(answer) != null) {
                    throw new HyphenateException(EMError.GENERAL_ERROR, ChatLink.error(answer));
                }
                message.setStatus(EMMessage.Status.SUCCESS);
                if (callBack != null) {
                    callBack.onSuccess();
                }
            } catch (HyphenateException e) {
                failed(message, e.getErrorCode(), e.getMessage());
            } catch (IOException e) {
                failed(message, EMError.NETWORK_ERROR, e.toString());
            }
        });
    }

    /** Downloads the attachment of a message to its local path; its status callback tells the outcome. */
    public void downloadAttachment(final EMMessage message) {
        EMClient.getInstance().downloads.execute(() -> {
            EMCallBack callBack = message.callback();
            EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            try {
                ChatLink.download(body.getRemoteUrl(), new File(body.getLocalUrl()), callBack);
                if (callBack != null) {
                    callBack.onSuccess();
                }
            } catch (IOException e) {
                if (callBack != null) {
                    callBack.onError(EMError.NETWORK_ERROR, e.toString());
                }
            }
        });
    }

    /** Sends the read receipt of a received message. */
    public void ackMessageRead(String to, String msgId) throws HyphenateException {
        if (EMClient.getInstance().token() == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        EMConversation conversation = getConversation(to, EMConversation.EMConversationType.Chat);
        EMMessage message = conversation == null ? null : conversation.getMessage(msgId);
        if (message != null) {
            message.setAcked(true);
        }
        EMClient.getInstance().tell("ack", msgId);
    }

    private static void upload(String token, EMMessage message, EMCallBack callBack) throws IOException {
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        // An attachment that already has a remote url is not uploaded again, so sending the
        // message a second time reuses it.
        if (body.remoteUrl.isEmpty()) {
            body.remoteUrl = ChatLink.upload(token, new File(body.localUrl), callBack);
        }
        if (body instanceof EMImageMessageBody) {
            ((EMImageMessageBody) body).thumbnailUrl = body.remoteUrl;
        } else if (body instanceof EMVideoMessageBody) {
            EMVideoMessageBody video = (EMVideoMessageBody) body;
            if (video.thumbnailUrl.isEmpty() && new File(video.localThumb).isFile()) {
                video.thumbnailUrl = ChatLink.upload(token, new File(video.localThumb), null);
            }
        }
    }

    private static void failed(EMMessage message, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        EMCallBack callBack = message.callback();
        if (callBack != null) {
            callBack.onError(code, error);
        }
    }

    /**
     * Adds a message to its conversation; a received attachment gets its local place under the
     * user's folders. False when the message was already there.
     */
    boolean add(EMMessage message) {
        EMMessageBody body = message.getBody();
        if (body instanceof EMFileMessageBody && ((EMFileMessageBody) body).localUrl.isEmpty()) {
            File dir = message.getType() == EMMessage.Type.VIDEO ? PathUtil.getInstance().getVideoPath()
                    : message.getType() == EMMessage.Type.IMAGE ? PathUtil.getInstance().getImagePath() : PathUtil.getInstance().getFilePath();
            ((EMFileMessageBody) body).localUrl = new File(dir, message.getMsgId() + "_" + ((EMFileMessageBody) body).fileName).getAbsolutePath();
        }
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        EMConversation conversation = getConversation(message.conversationId(), type, true);
        return conversation != null && conversation.add(message);
    }

    /** Tells the listeners of new messages, on the calling (background) thread. */
    void received(List<EMMessage> messages, List<EMMessage> commands) {
        for (EMMessageListener listener : listeners) {
            if (!messages.isEmpty()) {
                listener.onMessageReceived(new ArrayList<>(messages));
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(new ArrayList<>(commands));
            }
        }
    }

    synchronized void clear() {
        conversations.clear();
    }

    void clearListeners() {
        listeners.clear();
    }
}
