/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): a command, not shown to the user.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action == null ? "" : action;
    }

    public String action() {
        return action;
    }

    @Override
    JsonObject toJson() {
        return ChatLink.request("action", action);
    }

    @Override
    public String toString() {
        return "cmd:" + action;
    }
}
