/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): conversations and messages.
 */
package com.hyphenate.chat;

public class EMChatManager {

    public void loadAllConversations() {
    }
}
