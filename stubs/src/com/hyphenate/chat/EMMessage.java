/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): one chat message, to a user
 * (Chat) or to a group (GroupChat), with string attributes.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    private final String msgId;
    private final Type type;
    private final EMMessageBody body;
    private final Direct direct;
    private final long msgTime;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private String from;
    private final String to;
    private ChatType chatType = ChatType.Chat;
    private volatile Status status = Status.CREATE;
    private volatile boolean unread;
    private volatile boolean acked;
    private volatile EMCallBack callback;

    private EMMessage(String msgId, Type type, EMMessageBody body, Direct direct, String from, String to, long msgTime) {
        this.msgId = msgId;
        this.type = type;
        this.body = body;
        this.direct = direct;
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
    }

    private static EMMessage send(Type type, EMMessageBody body, String to) {
        return new EMMessage(UUID.randomUUID().toString(), type, body, Direct.SEND,
                EMClient.getInstance().getCurrentUser(), to, System.currentTimeMillis());
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return send(Type.TXT, new EMTextMessageBody(content), to);
    }

    /**
     * In this stub sendOriginalImage is ignored and the file is always sent as it is, whereas the
     * SDK compresses a large picture before sending when the flag is false.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        return send(Type.IMAGE, new EMImageMessageBody(new File(filePath)), to);
    }

    /** A video with its thumbnail picture (may be null) and its length in seconds. */
    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String to) {
        return send(Type.VIDEO, new EMVideoMessageBody(videoPath, thumbPath, timeLength, new File(videoPath).length()), to);
    }

    public static EMMessage createFileSendMessage(String filePath, String to) {
        return send(Type.FILE, new EMNormalFileMessageBody(new File(filePath)), to);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String to) {
        return send(Type.LOCATION, new EMLocationMessageBody(address, latitude, longitude), to);
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The other party: the sender of a received message, the receiver of a sent one. */
    public String getUserName() {
        return direct == Direct.RECEIVE ? from : to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public boolean isUnread() {
        return unread;
    }

    /** Whether the read receipt of this received message was sent. */
    public boolean isAcked() {
        return acked;
    }

    /**
     * This stub keeps only string attributes, whereas the SDK's message also has setAttribute
     * overloads for int, long, boolean and JSON values and matching getters.
     */
    public void setAttribute(String key, String value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public String getStringAttribute(String key, String defaultValue) {
        synchronized (attributes) {
            String value = attributes.get(key);
            return value == null ? defaultValue : value;
        }
    }

    /** Told of the sending (or downloading) of this message; called off the main thread. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    EMCallBack callback() {
        return callback;
    }

    void setFrom(String from) {
        this.from = from;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    void setAcked(boolean acked) {
        this.acked = acked;
    }

    /** The conversation the message belongs to: the group, or the other user. */
    public String conversationId() {
        // In this stub only GroupChat is keyed by the receiver, so a received ChatRoom message is
        // filed under its sender, whereas the SDK files every message that is not a one-to-one
        // Chat under its to field.
        return chatType == ChatType.GroupChat || direct == Direct.SEND ? to : from;
    }

    JsonObject toJson() {
        JsonObject json = ChatLink.request("msgId", msgId, "from", from, "to", to, "chatType", chatType.name(),
                "type", type.name(), "time", msgTime);
        json.add("body", body.toJson());
        JsonObject attrs = new JsonObject();
        synchronized (attributes) {
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                attrs.addProperty(attribute.getKey(), attribute.getValue());
            }
        }
        json.add("attributes", attrs);
        return json;
    }

    /** A message as the chat server gives it, seen by the given user. */
    static EMMessage fromJson(JsonObject json, String me) {
        Type type = Type.valueOf(json.get("type").getAsString());
        String from = EMMessageBody.text(json, "from");
        EMMessage message = new EMMessage(json.get("msgId").getAsString(), type,
                EMMessageBody.fromJson(type, json.getAsJsonObject("body")),
                from.equals(me) ? Direct.SEND : Direct.RECEIVE, from, EMMessageBody.text(json, "to"), json.get("time").getAsLong());
        message.chatType = ChatType.valueOf(json.get("chatType").getAsString());
        message.status = Status.SUCCESS;
        message.unread = json.has("unread") && json.get("unread").getAsBoolean();
        message.acked = json.has("acked") && json.get("acked").getAsBoolean();
        if (json.has("attributes")) {
            for (Map.Entry<String, JsonElement> attribute : json.getAsJsonObject("attributes").entrySet()) {
                message.attributes.put(attribute.getKey(), attribute.getValue().getAsString());
            }
        }
        return message;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", type:" + type + ", body:" + body + "}";
    }
}
