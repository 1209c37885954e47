/*
 * Part of the backend stand-in: the groups ("圈儿"). Each group has a chat group of the same
 * members (ChatModule), an owner, members, a join code issued on demand, and per member the
 * settings the group screens set. Other modules keep their own group fields in Group.extra, which
 * GETGROUPBYID answers with the group's own fields; this module keeps the members' navigation
 * there under "navigations" (user id → "1"/"0") and reads the meet roles under "meetUserRoles"
 * (user id → MeetUserRoleType value).
 */
package standin.backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupModule {

    /** GroupRoleType values. */
    static final String ROLE_MAIN = "1", ROLE_COMMON = "0";

    public static class Group {
        public final String id;
        public final String hxGroupId;
        public String name;
        public final String ownerId;
        /** User ids, owner first. */
        public final List<String> memberIds = new CopyOnWriteArrayList<>();
        public final Map<String, Object> extra = Collections.synchronizedMap(new LinkedHashMap<>());

        Group(String id, String hxGroupId, String ownerId) {
            this.id = id;
            this.hxGroupId = hxGroupId;
            this.name = "";
            this.ownerId = ownerId;
        }
    }

    private final Backend backend;
    private final Map<String, Group> groups = new LinkedHashMap<>();
    /** Join code → group id. */
    private final Map<String, String> codes = new HashMap<>();
    /** "groupId/userId" → the member's openPersonWhere ("true"/"false"). */
    private final Map<String, String> personWhere = new HashMap<>();
    /** User id → "joinGroup" / "disabledJoinGroup" / "assignJoinGroup" → value. */
    private final Map<String, Map<String, String>> joinSettings = new HashMap<>();
    private long nextId = 20001;

    GroupModule(Backend backend) {
        this.backend = backend;
        backend.module(this);
        backend.action("CREATEFRIENDGROUP", this::create);
        backend.action("LISTMYGROUP", call -> {
            List<Object> answer = new ArrayList<>();
            for (Group group : groupsOf(call.user().id)) {
                answer.add(groupBean(group));
            }
            return call.page(answer);
        });
        backend.action("GETGROUPBYID", call -> {
            AccountModule.User user = call.user();
            Group group = call.str("hxGroupId") != null ? byHxGroupId(call.str("hxGroupId")) : byId(call.str("friendGroupId"));
            return groupInfo(member(group, user), user);
        });
        backend.action("GETGROUPBYIDS", call -> {
            AccountModule.User user = call.user();
            List<Object> answer = new ArrayList<>();
            JsonElement ids = call.info != null && call.info.isJsonObject() ? call.info.getAsJsonObject().get("ids") : null;
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    Group group = byId(id.getAsString());
                    group = group != null ? group : byHxGroupId(id.getAsString());
                    if (group != null && group.memberIds.contains(user.id)) {
                        answer.add(groupInfo(group, user));
                    }
                }
            }
            return answer;
        });
        backend.action("GETGROUPUSERS", call -> {
            AccountModule.User user = call.user();
            Group group = memberGroup(call, "friendGroupId");
            List<Object> answer = new ArrayList<>();
            for (String memberId : group.memberIds) {
                AccountModule.User member = backend.accounts().byId(memberId);
                if (member != null) {
                    answer.add(Backend.map("id", member.id, "hxUsername", member.hxUsername,
                            "portraitUrl", member.portraitUrl, "userNick", contacts().nameFor(user, member),
                            "groupRole", memberId.equals(group.ownerId) ? ROLE_MAIN : ROLE_COMMON,
                            "navigation", navigations(group).getOrDefault(memberId, "1")));
                }
            }
            return answer;
        });
        backend.action("ADDFRIENDGROUPMEMBER", call -> {
            AccountModule.User user = call.user();
            Group group = memberGroup(call, "friendGroupId");
            List<AccountModule.User> added = addable(group, user, call.info.getAsJsonObject().get("users"));
            if (added.isEmpty()) {
                throw new Refusal("没有可以添加的成员");
            }
            join(group, user, added);
            return null;
        });
        backend.action("JOINGROUPBYCODE", call -> {
            AccountModule.User user = call.user();
            Group group;
            synchronized (this) {
                group = byId(codes.get(call.need("code")));
            }
            if (group == null) {
                throw new Refusal("群口令不存在");
            }
            if (group.memberIds.contains(user.id)) {
                throw new Refusal("你已经在该圈儿中");
            }
            group.memberIds.add(user.id);
            chat().addMembers(group.hxGroupId, Collections.singletonList(user.hxUsername));
            chat().sendText(ChatModule.ADMIN, group.hxGroupId, true, user.nickName + "加入本群", null);
            return groupBean(group);
        });
        backend.action("GETGROUPCODE", call -> {
            Group group = memberGroup(call, "friendGroupId");
            return Backend.map("code", codeOf(group), "friendGroupId", group.id);
        });
        backend.action("UPDATEMYGROUPINFO", call -> {
            Group group = ownGroup(call, "只有群主可以修改圈儿名称");
            group.name = call.need("name");
            chat().setGroupName(group.hxGroupId, group.name);
            return null;
        });
        backend.action("SETMEETNOTICE", call -> {
            Group group = memberGroup(call, "friendGroupId");
            String notice = call.need("notice");
            group.extra.put("notice", notice);
            group.extra.put("forgatherNotice", notice);
            return null;
        });
        backend.action("SETTINGMYGROUP", this::setting);
        backend.action("OPENGROUPWHERE", call -> {
            Group group = ownGroup(call, "只有群主可以开启群动态");
            if (!"true".equals(String.valueOf(call.user().extra.get("hasFixed")))) {
                throw new Refusal("需要单独开通该功能");
            }
            group.extra.put("openGroupWhere", "true");
            return null;
        });
        backend.action("CLOSEGROUPWHERE", call -> {
            ownGroup(call, "只有群主可以关闭群动态").extra.put("openGroupWhere", "false");
            return null;
        });
        backend.action("QUITMYFRIENDGROUP", call -> {
            AccountModule.User user = call.user();
            Group group = memberGroup(call, "friendGroupId");
            if (user.id.equals(group.ownerId)) {
                throw new Refusal("群主不能退出圈儿，可以解散该圈儿");
            }
            group.memberIds.remove(user.id);
            chat().removeMember(group.hxGroupId, user.hxUsername);
            return null;
        });
        backend.action("DELETEMYGROUP", call -> {
            Group group = ownGroup(call, "只有群主可以解散圈儿");
            synchronized (this) {
                groups.remove(group.id);
                codes.values().remove(group.id);
            }
            chat().deleteGroup(group.hxGroupId);
            return null;
        });
        backend.action("SETTINGOPENPOS", call -> {
            String openPos = call.need("openPos");
            if (!openPos.equals(AccountModule.POS_OPEN) && !openPos.equals(AccountModule.POS_CLOSE)) {
                throw new Refusal("设置有误");
            }
            call.user().openPos = openPos;
            return null;
        });
        backend.action("GETMEETVISITUSER", call -> {
            Group group = memberGroup(call, "friendGroupId");
            Object roles = group.extra.get("meetUserRoles");
            List<Object> answer = new ArrayList<>();
            for (String memberId : group.memberIds) {
                AccountModule.User member = backend.accounts().byId(memberId);
                if (member != null && roles instanceof Map && "Visitor".equals(((Map<?, ?>) roles).get(memberId))) {
                    answer.add(Backend.map("userId", member.id, "userNick", member.nickName, "portraitUrl", member.portraitUrl));
                }
            }
            return answer;
        });
        backend.action("SENDGROUPMSG", call -> {
            AccountModule.User user = call.user();
            Group group = memberGroup(call, "friendGroupId");
            String type = call.need("type");
            String text = type.equals("2") ? "即将到达聚点" : type.equals("3") ? "已离开出发点" : type.equals("5") ? "正在前往聚点" : null;
            if (text == null) {
                throw new Refusal("消息类型有误");
            }
            chat().sendText(ChatModule.ADMIN, group.hxGroupId, true, user.nickName + text, null);
            return null;
        });
        backend.action("SETJOINGROUP", call -> setJoin(call, "joinGroup"));
        backend.action("SETDISABLEDJOINGROUP", call -> setJoin(call, "disabledJoinGroup"));
        backend.action("ASSIGNJOINGROUP", call -> setJoin(call, "assignJoinGroup"));
        backend.action("GETJOINGROUP", call -> Backend.map("joinGroup", joinSetting(call.user().id, "joinGroup", "1")));
        backend.action("NOTIFYUSER", call -> {
            AccountModule.User user = call.user();
            AccountModule.User target = backend.accounts().byId(call.need("targetId"));
            if (target == null) {
                throw new Refusal("该用户不存在");
            }
            if (target == user) {
                throw new Refusal("不能通知自己");
            }
            for (Group group : groupsOf(user.id)) {
                if (group.memberIds.contains(target.id)) {
                    contacts().notice(target.id, "成员提醒", user.nickName + "在圈儿里提醒了你");
                    return null;
                }
            }
            throw new Refusal("只能通知同一圈儿的成员");
        });
        backend.action("GETDISABLEDJOINGROUP", call -> Backend.map("disabledJoinGroup", joinSetting(call.user().id, "disabledJoinGroup", "0")));
    }

    // ---- the Java API of the other modules ----

    public synchronized Group byId(String id) {
        return id == null ? null : groups.get(id);
    }

    public synchronized Group byHxGroupId(String hxGroupId) {
        for (Group group : groups.values()) {
            if (group.hxGroupId.equals(hxGroupId)) {
                return group;
            }
        }
        return null;
    }

    public synchronized List<Group> groupsOf(String userId) {
        List<Group> mine = new ArrayList<>();
        for (Group group : groups.values()) {
            if (group.memberIds.contains(userId)) {
                mine.add(group);
            }
        }
        return mine;
    }

    /**
     * Whether the user may chat privately with the other: a contact of the other may; anyone else
     * (met in a group) only while the other lets group members chat privately (disabledJoinGroup
     * not "1") and has the privacy protection off.
     */
    boolean mayChatPrivately(AccountModule.User user, AccountModule.User other) {
        return contacts().inContacts(other.id, user.id)
                || !"1".equals(joinSetting(other.id, "disabledJoinGroup", "0")) && !contacts().privacyOn(other.id);
    }

    /** The group whose server id is the request field idKey; refused unless the caller is a member. */
    public Group memberGroup(Call call, String idKey) throws Refusal {
        return member(byId(call.need(idKey)), call.user());
    }

    /** The group whose server id is the request field friendGroupId; refused with the text unless the caller owns it. */
    public Group ownGroup(Call call, String refusal) throws Refusal {
        Group group = memberGroup(call, "friendGroupId");
        if (!group.ownerId.equals(call.user().id)) {
            throw new Refusal(refusal);
        }
        return group;
    }

    // ---- actions ----

    /** A group of the caller and the registered users of the listed phones who may be added. */
    private Object create(Call call) throws Refusal {
        AccountModule.User owner = call.user();
        List<AccountModule.User> members = addable(null, owner, call.info);
        if (members.isEmpty()) {
            throw new Refusal("请选择圈儿成员");
        }
        List<AccountModule.User> all = new ArrayList<>();
        all.add(owner);
        all.addAll(members);
        List<String> memberHx = new ArrayList<>();
        for (AccountModule.User member : members) {
            memberHx.add(member.hxUsername);
        }
        String hxGroupId = chat().createGroup(owner.hxUsername, defName(all), memberHx);
        Group group;
        synchronized (this) {
            group = new Group(String.valueOf(nextId++), hxGroupId, owner.id);
            group.memberIds.add(owner.id);
            groups.put(group.id, group);
        }
        join(group, owner, members);
        return groupBean(group);
    }

    /**
     * The registered users of the {mobile, name} list who are neither the caller nor members yet
     * and who let others add them to groups.
     */
    private List<AccountModule.User> addable(Group group, AccountModule.User by, JsonElement users) {
        List<AccountModule.User> found = new ArrayList<>();
        if (users == null || !users.isJsonArray()) {
            return found;
        }
        for (JsonElement item : users.getAsJsonArray()) {
            JsonElement mobile = item.getAsJsonObject().get("mobile");
            AccountModule.User user = mobile == null || mobile.isJsonNull() ? null : backend.accounts().byMobile(mobile.getAsString().trim());
            if (user != null && user != by && !found.contains(user) && (group == null || !group.memberIds.contains(user.id))
                    && !"0".equals(joinSetting(user.id, "joinGroup", "1")) && !contacts().privacyOn(user.id)) {
                found.add(user);
            }
        }
        return found;
    }

    /** Makes the users members (chat group too) and tells those who want to know. */
    private void join(Group group, AccountModule.User by, List<AccountModule.User> users) {
        List<String> hx = new ArrayList<>();
        for (AccountModule.User user : users) {
            group.memberIds.add(user.id);
            hx.add(user.hxUsername);
            if (!"0".equals(joinSetting(user.id, "assignJoinGroup", "1"))) {
                contacts().notice(user.id, "进群通知", by.nickName + "邀请你加入了圈儿");
            }
        }
        chat().addMembers(group.hxGroupId, hx);
    }

    /** SETTINGMYGROUP: the caller's own openPersonWhere, and the members' navigation when sent. */
    private Object setting(Call call) throws Refusal {
        AccountModule.User user = call.user();
        Group group = memberGroup(call, "friendGroupId");
        String openPersonWhere = call.str("openPersonWhere");
        if (openPersonWhere != null) {
            if (!openPersonWhere.equals("true") && !openPersonWhere.equals("false")) {
                throw new Refusal("设置有误");
            }
            synchronized (this) {
                personWhere.put(group.id + "/" + user.id, openPersonWhere);
            }
        }
        JsonElement navigations = call.info.getAsJsonObject().get("editNavigations");
        if (navigations != null && navigations.isJsonArray()) {
            Map<String, String> kept = navigations(group);
            for (JsonElement item : navigations.getAsJsonArray()) {
                JsonElement userId = item.getAsJsonObject().get("userId");
                JsonElement navigation = item.getAsJsonObject().get("navigation");
                if (userId != null && !userId.isJsonNull() && group.memberIds.contains(userId.getAsString())) {
                    kept.put(userId.getAsString(), "1".equals(navigation == null || navigation.isJsonNull() ? null : navigation.getAsString()) ? "1" : "0");
                }
            }
        }
        return null;
    }

    private Object setJoin(Call call, String key) throws Refusal {
        AccountModule.User user = call.user();
        String value = call.need(key);
        if (!value.equals("1") && !value.equals("0")) {
            throw new Refusal("设置有误");
        }
        synchronized (this) {
            joinSettings.computeIfAbsent(user.id, id -> new HashMap<>()).put(key, value);
        }
        return null;
    }

    // ---- groups ----

    private Group member(Group group, AccountModule.User user) throws Refusal {
        if (group == null) {
            throw new Refusal("该圈儿不存在");
        }
        if (!group.memberIds.contains(user.id)) {
            throw new Refusal("你不是该圈儿成员");
        }
        return group;
    }

    private synchronized String codeOf(Group group) {
        for (Map.Entry<String, String> entry : codes.entrySet()) {
            if (entry.getValue().equals(group.id)) {
                return entry.getKey();
            }
        }
        String code;
        do {
            code = String.format("%06d", backend.random.nextInt(1000000));
        } while (codes.containsKey(code));
        codes.put(code, group.id);
        return code;
    }

    private synchronized String joinSetting(String userId, String key, String unset) {
        Map<String, String> mine = joinSettings.get(userId);
        return mine == null || !mine.containsKey(key) ? unset : mine.get(key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> navigations(Group group) {
        synchronized (group.extra) {
            return (Map<String, String>) group.extra.computeIfAbsent("navigations", key -> Collections.synchronizedMap(new HashMap<String, String>()));
        }
    }

    /** The name a group shows until it is given one: its first members' nicknames. */
    private String defName(Group group) {
        List<AccountModule.User> members = new ArrayList<>();
        for (String memberId : group.memberIds) {
            AccountModule.User member = backend.accounts().byId(memberId);
            if (member != null) {
                members.add(member);
            }
        }
        return defName(members);
    }

    private static String defName(List<AccountModule.User> members) {
        List<String> names = new ArrayList<>();
        for (AccountModule.User member : members.subList(0, Math.min(4, members.size()))) {
            names.add(member.nickName);
        }
        return String.join("、", names);
    }

    /** The group as GroupBean reads it (LISTMYGROUP, CREATEFRIENDGROUP, JOINGROUPBYCODE). */
    private Map<String, Object> groupBean(Group group) {
        return Backend.map("id", group.id, "huanXinGroupId", group.hxGroupId, "name", group.name,
                "defName", defName(group), "logoUrl", "");
    }

    /** The group as GroupBeanInfo reads it: its own fields, the other modules' extra, the caller's role and setting. */
    private Map<String, Object> groupInfo(Group group, AccountModule.User user) {
        Map<String, Object> json = groupBean(group);
        json.putAll(Backend.map("groupRole", user.id.equals(group.ownerId) ? ROLE_MAIN : ROLE_COMMON,
                "openGroupWhere", "false", "hasMeet", "false", "openMap", "0", "lat", "0", "lng", "0",
                "notice", "", "forgatherNotice", "", "money", "0"));
        synchronized (group.extra) {
            json.putAll(group.extra);
        }
        String openPersonWhere;
        synchronized (this) {
            openPersonWhere = personWhere.getOrDefault(group.id + "/" + user.id, "false");
        }
        json.put("setting", backend.gson.toJson(Backend.map("openPersonWhere", openPersonWhere)));
        return json;
    }

    private ChatModule chat() {
        return backend.module(ChatModule.class);
    }

    private ContactModule contacts() {
        return backend.module(ContactModule.class);
    }
}
