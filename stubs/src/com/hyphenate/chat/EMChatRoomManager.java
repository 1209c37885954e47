/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): chat rooms. The app's chat server
 * has none, so no room is ever known.
 */
package com.hyphenate.chat;

public class EMChatRoomManager {

    public EMChatRoom getChatRoom(String roomId) {
        return null;
    }
}
