/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): the chat groups of the user, as
 * the chat server last gave them (at login and with every sync).
 */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    private final Map<String, EMGroup> groups = new LinkedHashMap<>();

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<>(groups.values());
    }

    /** The groups are loaded with the login; nothing more to load. */
    public void loadAllGroups() {
    }

    /** Asks the chat server for the user's groups (blocking: call it off the main thread). */
    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        String token = EMClient.getInstance().token();
        if (token == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        try {
            JsonObject answer = ChatLink.post("groups", ChatLink.request("token", token), ChatLink.TIMEOUT);
            if (ChatLink.error(answer) != null) {
                throw new HyphenateException(EMError.USER_NOT_LOGIN, ChatLink.error(answer));
            }
            update(answer.getAsJsonArray("groups"));
        } catch (IOException e) {
            throw new HyphenateException(EMError.NETWORK_ERROR, e.toString());
        }
        return getAllGroups();
    }

    synchronized void update(JsonArray list) {
        groups.clear();
        for (JsonElement element : list) {
            JsonObject group = element.getAsJsonObject();
            List<String> members = new ArrayList<>();
            for (JsonElement member : group.getAsJsonArray("members")) {
                members.add(member.getAsString());
            }
            String id = group.get("groupId").getAsString();
            groups.put(id, new EMGroup(id, EMMessageBody.text(group, "groupName"), EMMessageBody.text(group, "owner"), members));
        }
    }

    synchronized void clear() {
        groups.clear();
    }
}
