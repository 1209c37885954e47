/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): the content of a message. Its
 * toString is a short readable preview.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public abstract class EMMessageBody {

    /** The body as the chat server keeps it (no local paths). */
    abstract JsonObject toJson();

    static EMMessageBody fromJson(EMMessage.Type type, JsonObject json) {
        switch (type) {
            case TXT:
                return new EMTextMessageBody(text(json, "message"));
            case IMAGE:
                return ((EMImageMessageBody) new EMImageMessageBody().fill(json)).thumbnail(text(json, "thumbnailUrl"));
            case VIDEO:
                EMVideoMessageBody video = (EMVideoMessageBody) new EMVideoMessageBody().fill(json);
                video.thumbnailUrl = text(json, "thumbnailUrl");
                video.duration = json.has("duration") ? json.get("duration").getAsInt() : 0;
                return video;
            case LOCATION:
                return new EMLocationMessageBody(text(json, "address"), json.get("latitude").getAsDouble(), json.get("longitude").getAsDouble());
            case CMD:
                return new EMCmdMessageBody(text(json, "action"));
            default:
                return new EMNormalFileMessageBody().fill(json);
        }
    }

    static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
