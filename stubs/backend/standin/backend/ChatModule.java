/*
 * Part of the backend stand-in: the chat server (the Hyphenate service can't be had). Its accounts
 * are the chat accounts AccountModule issues at registration (hxUsername / hxPassword). It keeps
 * each user's history (the messages to and from the user and the user's groups, each with a read
 * mark) and the chat groups, which other modules create and change through the Java API below.
 *
 * The client (stubs/src/com/hyphenate) posts JSON to /im/<path>; every answer has "ok", and a
 * refused one "error" (auth_failed, not_login, removed, another_device, not_member, no_group,
 * not_allowed: a private message to a user who lets only contacts chat privately):
 *   login  {username, password}            -> {token}  (a session of the same user elsewhere ends: another_device)
 *   sync   {token, after, wait}            -> {seq, messages: [message + unread, acked], groups: [group]}
 *                                             the history entries after "after", waiting up to "wait" ms for news
 *   send   {token, message}                -> {}       (from is the session's user)
 *   upload?token=&name= (the file's bytes) -> {url}    (served with the backend's files)
 *   read   {token, id: conversation}, clear {token, id: conversation}, ack {token, id: msgId}, logout {token}
 *   groups {token}                         -> {groups}
 * A message is {msgId, from, to, chatType: Chat|GroupChat, type: TXT|IMAGE|VIDEO|FILE|LOCATION|CMD,
 * time, body: {...}, attributes: {...}}; a group {groupId, groupName, owner, members: [hx]}.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ChatModule {

    /** The system account; the app shows its messages as 系统消息. */
    public static final String ADMIN = "admin";

    private static final String FILES_URL = "http://www.media-site.example/res/";

    private static class Session {
        final String hx;
        /** Why the session ended (an error of the protocol), null while it lasts. */
        String ended;
        /** The version its last sync answered: a change made between two syncs is news to the next one. */
        long seen;

        Session(String hx) {
            this.hx = hx;
        }
    }

    private static class Entry {
        final long seq;
        final JsonObject message;
        boolean read;

        Entry(long seq, JsonObject message, boolean read) {
            this.seq = seq;
            this.message = message;
            this.read = read;
        }
    }

    private static class Group {
        final String id;
        final String owner;
        String name;
        final Set<String> members = new LinkedHashSet<>();

        Group(String id, String owner, String name) {
            this.id = id;
            this.owner = owner;
            this.name = name;
        }
    }

    private final Backend backend;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, List<Entry>> histories = new HashMap<>();
    private final Map<String, JsonObject> messages = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private long seq;
    /** Bumped by every change, so that waiting syncs look again. */
    private long version;
    private long nextGroupId = 180000000000001L;

    ChatModule(Backend backend) {
        this.backend = backend;
        backend.module(this);
        backend.route("/im/", this::handle);
        backend.accounts().removedListeners.add(this::removed);
    }

    // ---- the Java API of the other modules ----

    /** A new chat group of the owner and the members; returns its id. */
    public synchronized String createGroup(String ownerHx, String name, Collection<String> memberHx) {
        Group group = new Group(String.valueOf(nextGroupId++), ownerHx, name);
        group.members.add(ownerHx);
        groups.put(group.id, group);
        addMembers(group.id, memberHx);
        return group.id;
    }

    public synchronized void addMembers(String groupId, Collection<String> memberHx) {
        Group group = groups.get(groupId);
        if (group != null) {
            for (String hx : memberHx) {
                if (hx != null && !hx.isEmpty()) {
                    group.members.add(hx);
                }
            }
            changed();
        }
    }

    public synchronized void removeMember(String groupId, String memberHx) {
        Group group = groups.get(groupId);
        if (group != null && group.members.remove(memberHx)) {
            changed();
        }
    }

    public synchronized void deleteGroup(String groupId) {
        if (groups.remove(groupId) != null) {
            changed();
        }
    }

    public synchronized void setGroupName(String groupId, String name) {
        Group group = groups.get(groupId);
        if (group != null) {
            group.name = name;
            changed();
        }
    }

    /**
     * A text message from a user or from ADMIN, to a user or a group (toGroup); an unknown group
     * gets nothing.
     */
    public void sendText(String fromHx, String to, boolean toGroup, String text, Map<String, String> attributes) {
        JsonObject message = new JsonObject();
        message.addProperty("msgId", UUID.randomUUID().toString());
        message.addProperty("from", fromHx);
        message.addProperty("to", to);
        message.addProperty("chatType", toGroup ? "GroupChat" : "Chat");
        message.addProperty("type", "TXT");
        message.addProperty("time", System.currentTimeMillis());
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        message.add("body", body);
        JsonObject attrs = new JsonObject();
        if (attributes != null) {
            attributes.forEach(attrs::addProperty);
        }
        message.add("attributes", attrs);
        deliver(message);
    }

    // ---- the client's protocol ----

    private void handle(HttpExchange exchange, byte[] body) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/im/".length());
        Object answer;
        try {
            if (path.equals("upload")) {
                answer = upload(query(exchange.getRequestURI().getRawQuery()), body);
            } else {
                answer = answer(path, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        } catch (Refusal refusal) {
            answer = Backend.map("ok", false, "error", refusal.getMessage());
        } catch (InterruptedException e) {
            answer = Backend.map("ok", false, "error", "interrupted");
        }
        backend.json(exchange, answer);
    }

    private Object answer(String path, JsonObject request) throws Refusal, InterruptedException {
        switch (path) {
            case "login":
                return Backend.map("ok", true, "token", login(text(request, "username"), text(request, "password")));
            case "sync":
                return sync(text(request, "token"), request.get("after").getAsLong(), request.get("wait").getAsLong());
            case "send":
                Session sender = session(text(request, "token"));
                mayChat(sender.hx, request.getAsJsonObject("message"));
                send(sender, request.getAsJsonObject("message"));
                return Backend.map("ok", true);
            case "read":
            case "clear":
                conversationDone(session(text(request, "token")).hx, text(request, "id"), path.equals("clear"));
                return Backend.map("ok", true);
            case "ack":
                session(text(request, "token"));
                acked(text(request, "id"));
                return Backend.map("ok", true);
            case "groups":
                return Backend.map("ok", true, "groups", groupsOf(session(text(request, "token")).hx));
            case "logout":
                logout(text(request, "token"));
                return Backend.map("ok", true);
            default:
                throw new Refusal("unknown");
        }
    }

    private String login(String hx, String password) throws Refusal {
        AccountModule.User user = backend.accounts().byHxUsername(hx);
        if (user == null || !user.hxPassword.equals(password)) {
            throw new Refusal("auth_failed");
        }
        String token = UUID.randomUUID().toString();
        synchronized (this) {
            for (Session session : sessions.values()) {
                if (session.hx.equals(hx) && session.ended == null) {
                    session.ended = "another_device";
                }
            }
            sessions.put(token, new Session(hx));
            changed();
        }
        return token;
    }

    private synchronized Object sync(String token, long after, long wait) throws Refusal, InterruptedException {
        Session session = sessions.get(token);
        if (session == null) {
            throw new Refusal("not_login");
        }
        long deadline = System.currentTimeMillis() + wait;
        List<Entry> history = history(session.hx);
        while (session.ended == null && version == session.seen && (history.isEmpty() || history.get(history.size() - 1).seq <= after)
                && System.currentTimeMillis() < deadline) {
            wait(Math.max(1, deadline - System.currentTimeMillis()));
        }
        if (session.ended != null) {
            throw new Refusal(session.ended);
        }
        session.seen = version;
        JsonArray news = new JsonArray();
        for (Entry entry : history) {
            if (entry.seq > after) {
                JsonObject message = entry.message.deepCopy();
                message.addProperty("unread", !entry.read);
                news.add(message);
            }
        }
        return Backend.map("ok", true, "seq", seq, "messages", news, "groups", groupsOf(session.hx));
    }

    /** Refuses a private message to a user who doesn't let the sender chat privately (GroupModule). */
    private void mayChat(String fromHx, JsonObject message) throws Refusal {
        AccountModule.User from = backend.accounts().byHxUsername(fromHx);
        AccountModule.User to = backend.accounts().byHxUsername(text(message, "to"));
        if ("Chat".equals(text(message, "chatType")) && from != null && to != null
                && !backend.module(GroupModule.class).mayChatPrivately(from, to)) {
            throw new Refusal("not_allowed");
        }
    }

    private synchronized void send(Session session, JsonObject message) throws Refusal {
        message.addProperty("from", session.hx);
        if ("GroupChat".equals(text(message, "chatType"))) {
            Group group = groups.get(text(message, "to"));
            if (group == null) {
                throw new Refusal("no_group");
            }
            if (!group.members.contains(session.hx)) {
                throw new Refusal("not_member");
            }
        }
        deliver(message);
    }

    private Object upload(Map<String, String> query, byte[] data) throws Refusal {
        session(query.get("token"));
        return Backend.map("ok", true, "url", FILES_URL + backend.storeFile(query.getOrDefault("name", "file"), data));
    }

    /** Marks the conversation's messages in the user's history read, or drops them (clear). */
    private synchronized void conversationDone(String hx, String conversation, boolean clear) {
        List<Entry> history = history(hx);
        for (int i = history.size() - 1; i >= 0; i--) {
            JsonObject message = history.get(i).message;
            String other = "GroupChat".equals(text(message, "chatType")) || hx.equals(text(message, "from"))
                    ? text(message, "to") : text(message, "from");
            if (other.equals(conversation)) {
                if (clear) {
                    history.remove(i);
                } else {
                    history.get(i).read = true;
                }
            }
        }
    }

    private synchronized void acked(String msgId) {
        JsonObject message = messages.get(msgId);
        if (message != null) {
            message.addProperty("acked", true);
        }
    }

    private synchronized void logout(String token) {
        Session session = sessions.remove(token);
        if (session != null) {
            session.ended = "not_login";
            changed();
        }
    }

    /** An account removed on the server: its sessions end. */
    private synchronized void removed(AccountModule.User user) {
        for (Session session : sessions.values()) {
            if (session.hx.equals(user.hxUsername) && session.ended == null) {
                session.ended = "removed";
            }
        }
        changed();
    }

    /** Puts a message into the histories of its sender and receivers (once per msgId). */
    private synchronized void deliver(JsonObject message) {
        String msgId = text(message, "msgId");
        String from = text(message, "from");
        String to = text(message, "to");
        if (messages.containsKey(msgId)) {
            return;
        }
        Set<String> receivers = new LinkedHashSet<>();
        if ("GroupChat".equals(text(message, "chatType"))) {
            Group group = groups.get(to);
            if (group == null) {
                return;
            }
            receivers.addAll(group.members);
        } else {
            receivers.add(to);
        }
        messages.put(msgId, message);
        history(from).add(new Entry(++seq, message, true));
        for (String receiver : receivers) {
            if (!receiver.equals(from)) {
                history(receiver).add(new Entry(++seq, message, false));
            }
        }
        changed();
    }

    private synchronized Session session(String token) throws Refusal {
        Session session = sessions.get(token);
        if (session == null || session.ended != null) {
            throw new Refusal(session == null ? "not_login" : session.ended);
        }
        return session;
    }

    private List<Entry> history(String hx) {
        return histories.computeIfAbsent(hx, key -> new ArrayList<>());
    }

    private JsonArray groupsOf(String hx) {
        JsonArray list = new JsonArray();
        for (Group group : groups.values()) {
            if (group.members.contains(hx)) {
                JsonObject json = new JsonObject();
                json.addProperty("groupId", group.id);
                json.addProperty("groupName", group.name);
                json.addProperty("owner", group.owner);
                JsonArray members = new JsonArray();
                group.members.forEach(members::add);
                json.add("members", members);
                list.add(json);
            }
        }
        return list;
    }

    private void changed() {
        version++;
        notifyAll();
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static Map<String, String> query(String raw) {
        if (raw == null) {
            return Collections.emptyMap();
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length == 2 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }
}
