/*
 * Part of the backend stand-in: each user's address list (contacts with the name the user gave
 * them), look-ups of users by id, the users' friend and privacy settings and the system notices.
 *
 * A contact is kept by phone number. The list answers name (the user's remark, else the nickname,
 * else the phone), firstChar (the index letter of the name: its pinyin initial for the common
 * characters, "#" otherwise) and the user behind it. Notices are the backend's system notices
 * (a welcome notice for each new user, notices about friends and groups); a listing with a page
 * is what the user reads, so it marks the listed notices read for that user.
 */
package standin.backend;

import com.google.gson.JsonElement;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactModule {

    private static class Contact {
        String name;

        Contact(String name) {
            this.name = name;
        }
    }

    private static class Notice {
        final String id;
        final String userId;
        final String title;
        final String content;
        final String createDate;

        Notice(String id, String userId, String title, String content, String createDate) {
            this.id = id;
            this.userId = userId;
            this.title = title;
            this.content = content;
            this.createDate = createDate;
        }
    }

    /** First GB2312 codes of the pinyin initials A…Z (I, U, V start no syllable), and its end. */
    private static final int[] GB_STARTS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062,
            49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private final Backend backend;
    /** Owner's user id → phone → contact, in the order they were added. */
    private final Map<String, Map<String, Contact>> lists = new HashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Map<String, Set<String>> readNotices = new HashMap<>();
    private final Set<String> welcomed = new HashSet<>();
    /**
     * User id → "addFriendNotice" / "assignAddFriend" ("1" unless set) / "userDisabled" (the privacy
     * protection: "1" lets nobody add the user, pull the user into groups or chat privately) → "1" or "0".
     */
    private final Map<String, Map<String, String>> settings = new HashMap<>();
    private int nextNoticeId = 1;

    ContactModule(Backend backend) {
        this.backend = backend;
        backend.module(this);
        backend.action("GETADDRESSLIST", call -> listJson(call.user()));
        backend.action("UPLOADADDRESSLIST", call -> {
            AccountModule.User user = call.user();
            if (add(user, entries(call)) == 0) {
                throw new Refusal("该手机号未注册");
            }
            return listJson(user);
        });
        backend.action("SETMYADDRESSLIST", call -> {
            AccountModule.User user = call.user();
            List<String[]> entries = entries(call);
            synchronized (this) {
                list(user.id).clear();
            }
            add(user, entries);
            return listJson(user);
        });
        backend.action("ADDOTHERADDRESSLIST", this::addToOther);
        backend.action("DELADDRESSLIST", call -> {
            AccountModule.User user = call.user();
            synchronized (this) {
                if (list(user.id).remove(call.need("mobile")) == null) {
                    throw new Refusal("该联系人不在通讯录中");
                }
            }
            return null;
        });
        backend.action("UPDATEADDRESSLISTNAME", call -> {
            AccountModule.User user = call.user();
            String name = call.need("name");
            synchronized (this) {
                Contact contact = list(user.id).get(call.need("mobile"));
                if (contact == null) {
                    throw new Refusal("该联系人不在通讯录中");
                }
                contact.name = name;
            }
            return null;
        });
        backend.action("GETADDRESSLISTSINGLE", this::single);
        backend.action("GETUSERBYID", call -> {
            call.user();
            AccountModule.User other = anyId(call.need("hxId"));
            if (other == null) {
                throw new Refusal("该用户不存在");
            }
            Map<String, Object> json = backend.accounts().userJson(other);
            json.remove("hxPassword");
            return json;
        });
        backend.action("GETUSERBYIDS", call -> {
            AccountModule.User user = call.user();
            List<Object> answer = new ArrayList<>();
            JsonElement ids = call.info != null && call.info.isJsonObject() ? call.info.getAsJsonObject().get("ids") : null;
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    AccountModule.User other = anyId(id.getAsString());
                    if (other != null) {
                        Map<String, Object> json = backend.accounts().userJson(other);
                        answer.add(Backend.map("name", nameFor(user, other), "portraitUrl", other.portraitUrl,
                                "userBean", json.get("userBean")));
                    }
                }
            }
            return answer;
        });
        backend.action("LISTNOTICE", this::listNotices);
        backend.action("SETADDFRIENDNOTICE", call -> setting(call, "addFriendNotice"));
        backend.action("ASSIGNADDFRIEND", call -> setting(call, "assignAddFriend"));
        backend.action("SETUSERDISABLED", call -> setting(call, "userDisabled"));
    }

    // ---- the Java API of the other modules ----

    public synchronized boolean inContacts(String ownerUserId, String otherUserId) {
        AccountModule.User other = backend.accounts().byId(otherUserId);
        return other != null && list(ownerUserId).containsKey(other.mobile);
    }

    /** Whether the user turned the privacy protection on (SETUSERDISABLED). */
    boolean privacyOn(String userId) {
        return "1".equals(setting(userId, "userDisabled"));
    }

    /** Adds a system notice for one user. */
    synchronized void notice(String userId, String title, String content) {
        notices.add(0, new Notice(String.valueOf(nextNoticeId++), userId, title, content, backend.now()));
    }

    // ---- actions ----

    /** Puts the caller into the address list of the user with the phone: the other side of a friendship. */
    private Object addToOther(Call call) throws Refusal {
        AccountModule.User user = call.user();
        AccountModule.User other = backend.accounts().byMobile(call.need("mobile"));
        if (other == null) {
            throw new Refusal("该手机号未注册");
        }
        if (other == user) {
            throw new Refusal("不能添加自己为好友");
        }
        if ("0".equals(setting(other.id, "assignAddFriend")) || privacyOn(other.id)) {
            throw new Refusal("对方不允许被添加为好友");
        }
        boolean added;
        synchronized (this) {
            added = list(other.id).putIfAbsent(user.mobile, new Contact(null)) == null;
        }
        if (added && !"0".equals(setting(other.id, "addFriendNotice"))) {
            notice(other.id, "好友通知", user.nickName + "添加你为好友");
        }
        return contactJson(user, other.mobile);
    }

    /**
     * One user by phone, as the caller sees them. One not yet in the caller's list is added to it
     * when the caller is in theirs (adding a friend), and refused otherwise.
     */
    private Object single(Call call) throws Refusal {
        AccountModule.User user = call.user();
        AccountModule.User other = backend.accounts().byMobile(call.need("mobile"));
        if (other == null) {
            throw new Refusal("该手机号未注册");
        }
        if (other != user && !inContacts(user.id, other.id)) {
            if (!inContacts(other.id, user.id)) {
                throw new Refusal("你不在对方的通讯录中");
            }
            synchronized (this) {
                list(user.id).putIfAbsent(other.mobile, new Contact(null));
            }
        }
        return Backend.map("id", other.id, "hxUsername", other.hxUsername, "nickName", other.nickName,
                "name", nameFor(user, other), "autograph", other.autograph, "portraitUrl", other.portraitUrl,
                "mobile", other.mobile);
    }

    private Object listNotices(Call call) throws Refusal {
        AccountModule.User user = call.user();
        List<Notice> mine = new ArrayList<>();
        synchronized (this) {
            if (welcomed.add(user.id)) {
                notice(user.id, "欢迎使用圈尔", "在这里创建圈儿，和朋友们约定聚点，一起出发吧！");
            }
            for (Notice notice : notices) {
                if (notice.userId == null || notice.userId.equals(user.id)) {
                    mine.add(notice);
                }
            }
        }
        List<Notice> page = call.page(mine);
        List<Object> answer = new ArrayList<>();
        synchronized (this) {
            Set<String> read = readNotices.computeIfAbsent(user.id, id -> new HashSet<>());
            for (Notice notice : page) {
                if (call.page > 0) {
                    read.add(notice.id);
                }
                answer.add(Backend.map("id", notice.id, "title", notice.title, "content", notice.content,
                        "pic_url", "", "createDate", notice.createDate, "status", read.contains(notice.id) ? "1" : "0"));
            }
        }
        return answer;
    }

    private Object setting(Call call, String key) throws Refusal {
        AccountModule.User user = call.user();
        String value = call.need(key);
        if (!value.equals("1") && !value.equals("0")) {
            throw new Refusal("设置有误");
        }
        synchronized (this) {
            settings.computeIfAbsent(user.id, id -> new HashMap<>()).put(key, value);
        }
        return null;
    }

    // ---- the lists ----

    private Map<String, Contact> list(String userId) {
        return lists.computeIfAbsent(userId, id -> new LinkedHashMap<>());
    }

    private synchronized String setting(String userId, String key) {
        Map<String, String> mine = settings.get(userId);
        return mine == null ? null : mine.get(key);
    }

    /** The {mobile, name} entries of a request made with getParamsByList. */
    private static List<String[]> entries(Call call) {
        List<String[]> entries = new ArrayList<>();
        if (call.info != null && call.info.isJsonArray()) {
            for (JsonElement item : call.info.getAsJsonArray()) {
                JsonElement mobile = item.getAsJsonObject().get("mobile");
                JsonElement name = item.getAsJsonObject().get("name");
                if (mobile != null && !mobile.isJsonNull()) {
                    entries.add(new String[]{mobile.getAsString().trim(), name == null || name.isJsonNull() ? null : name.getAsString().trim()});
                }
            }
        }
        return entries;
    }

    /** Adds the registered phones to the user's list (a given name replaces the old one); returns how many. */
    private int add(AccountModule.User user, List<String[]> entries) {
        int count = 0;
        for (String[] entry : entries) {
            AccountModule.User other = backend.accounts().byMobile(entry[0]);
            if (other == null || other == user) {
                continue;
            }
            synchronized (this) {
                Contact contact = list(user.id).computeIfAbsent(other.mobile, mobile -> new Contact(null));
                if (entry[1] != null && !entry[1].isEmpty()) {
                    contact.name = entry[1];
                }
            }
            count++;
        }
        return count;
    }

    private List<Object> listJson(AccountModule.User user) {
        List<String> mobiles;
        synchronized (this) {
            mobiles = new ArrayList<>(list(user.id).keySet());
        }
        List<Object> answer = new ArrayList<>();
        for (String mobile : mobiles) {
            answer.add(contactJson(user, mobile));
        }
        return answer;
    }

    private Map<String, Object> contactJson(AccountModule.User owner, String mobile) {
        AccountModule.User other = backend.accounts().byMobile(mobile);
        String name = other == null ? mobile : nameFor(owner, other);
        return Backend.map("id", other == null ? "" : other.id, "name", name, "mobile", mobile,
                "portraitUrl", other == null ? "" : other.portraitUrl, "firstChar", firstChar(name));
    }

    /** The name the owner gave the other user, else the other's nickname. */
    synchronized String nameFor(AccountModule.User owner, AccountModule.User other) {
        Contact contact = list(owner.id).get(other.mobile);
        return contact != null && contact.name != null && !contact.name.isEmpty() ? contact.name : other.nickName;
    }

    private AccountModule.User anyId(String id) {
        AccountModule.User user = backend.accounts().byId(id);
        return user != null ? user : backend.accounts().byHxUsername(id);
    }

    /** The index letter of a name: a Latin initial, the pinyin initial of a common character, else "#". */
    static String firstChar(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(name.trim().charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (bytes.length == 2) {
            int code = (bytes[0] & 0xff) << 8 | bytes[1] & 0xff;
            for (int i = 0; i < GB_LETTERS.length(); i++) {
                if (code >= GB_STARTS[i] && code < GB_STARTS[i + 1]) {
                    return String.valueOf(GB_LETTERS.charAt(i));
                }
            }
        }
        return "#";
    }
}
