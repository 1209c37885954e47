/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): a text message's content.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message == null ? "" : message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    JsonObject toJson() {
        return ChatLink.request("message", message);
    }

    @Override
    public String toString() {
        return message;
    }
}
