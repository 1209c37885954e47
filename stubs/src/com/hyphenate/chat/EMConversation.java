/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): the messages with one user or
 * one group, oldest first. All of them are in memory (loaded from the chat server at login).
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EMConversation {

    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    public enum EMSearchDirection { UP, DOWN }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    /** Ids of the messages cleared: a copy that a sync under way brings back is not taken in again. */
    private final Set<String> cleared = new HashSet<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.direct() == EMMessage.Direct.RECEIVE && message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /** The pageSize messages before the one with startMsgId (the newest ones when it is null). */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        if (startMsgId != null) {
            end = indexOf(startMsgId);
            if (end < 0) {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    /**
     * Text messages holding the keywords, sent before (UP) or after (DOWN) the time, by the given
     * sender if one is given; at most maxCount, the nearest to the time, oldest first.
     */
    public synchronized List<EMMessage> searchMsgFromDB(String keywords, long timeStamp, int maxCount, String from, EMSearchDirection direction) {
        List<EMMessage> found = new ArrayList<>();
        for (EMMessage message : messages) {
            boolean inRange = direction == EMSearchDirection.UP ? message.getMsgTime() <= timeStamp : message.getMsgTime() >= timeStamp;
            if (inRange && message.getType() == EMMessage.Type.TXT && (from == null || from.equals(message.getFrom()))
                    && ((EMTextMessageBody) message.getBody()).getMessage().contains(keywords)) {
                found.add(message);
            }
        }
        if (found.size() > maxCount) {
            found = direction == EMSearchDirection.UP ? found.subList(found.size() - maxCount, found.size()) : found.subList(0, maxCount);
        }
        return new ArrayList<>(found);
    }

    /** Deletes the messages of this conversation from the user's history. */
    public void clearAllMessages() {
        synchronized (this) {
            for (EMMessage message : messages) {
                cleared.add(message.getMsgId());
            }
            messages.clear();
        }
        EMClient.getInstance().tell("clear", id);
    }

    public void markAllMessagesAsRead() {
        boolean marked = false;
        synchronized (this) {
            for (EMMessage message : messages) {
                if (message.isUnread()) {
                    message.setUnread(false);
                    marked = true;
                }
            }
        }
        if (marked) {
            EMClient.getInstance().tell("read", id);
        }
    }

    synchronized EMMessage getMessage(String msgId) {
        int index = indexOf(msgId);
        return index < 0 ? null : messages.get(index);
    }

    /** Adds the message in time order; false when it is already here or was cleared. */
    synchronized boolean add(EMMessage message) {
        if (indexOf(message.getMsgId()) >= 0 || cleared.contains(message.getMsgId())) {
            return false;
        }
        int at = messages.size();
        while (at > 0 && messages.get(at - 1).getMsgTime() > message.getMsgTime()) {
            at--;
        }
        messages.add(at, message);
        return true;
    }

    private int indexOf(String msgId) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
