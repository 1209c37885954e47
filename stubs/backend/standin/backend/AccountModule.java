/*
 * Part of the backend stand-in: users and their sessions, SMS codes, the app's settings.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class AccountModule {

    /** ValidCodeType values. */
    static final String CODE_LOGIN = "1", CODE_GETBACKPWD = "2", CODE_REMOVEUSER = "3";
    /** OpenPosType values. */
    public static final String POS_OPEN = "1", POS_CLOSE = "0";

    public static class User {
        public final String id;
        public final String mobile;
        public String password;
        public String nickName;
        public String portraitUrl = "";
        public String gender = "";
        public String autograph = "";
        public String openPos = POS_OPEN;
        public final String hxUsername;
        public final String hxPassword;
        public String deviceId;
        public String mobileBrand;
        public final String createDate;
        /** Further profile fields, as UPDATEUSERINFO sets them and userJson gives them back. */
        public final Map<String, Object> extra = new LinkedHashMap<>();

        User(String id, String mobile, String password, String hxPassword, String createDate) {
            this.id = id;
            this.mobile = mobile;
            this.password = password;
            this.nickName = mobile;
            this.hxUsername = "hx" + id;
            this.hxPassword = hxPassword;
            this.createDate = createDate;
        }
    }

    private final Backend backend;
    private final Map<String, User> users = new LinkedHashMap<>();
    private int nextId = 10001;
    /** Told when an account is removed (the chat drops its connections). */
    public final List<Consumer<User>> removedListeners = new CopyOnWriteArrayList<>();
    /** The settings GETCONFIG answers. */
    public final Map<String, Object> config = Backend.map(
            "shareData", "{\"title\":\"圈尔\",\"url\":\"http://app.example/share.php\",\"desc\":\"和朋友一起约见面\",\"img\":\"upload/share.png\"}",
            "fixedPrice", "10",
            "configLeaveDis", "100",
            "configAndroidVer", "1.0",
            "configAndroidDown", "",
            "configAndroidOpen", 1,
            "helpUrl", "http://app.example/help.php");
    /** OPENMANAGER: whether the zuojia shop is open. */
    public int shopOpen = 1;

    AccountModule(Backend backend) {
        this.backend = backend;
        backend.module(this);
        // The app package the update offer downloads: the operator's build can't be had, so it is
        // served as placeholder bytes of a small app's size (the device's installer judges them).
        config.put("configAndroidDown", "http://www.media-site.example/res/" + backend.storeFile("quaner.apk", new byte[300 * 1024]));
        backend.action("GETVALIDSHORTCODE", call -> {
            backend.issueSmsCode(call.need("mobile"), call.need("type"));
            return null;
        });
        backend.action("REGISTERSYSTEM", this::register);
        backend.action("LOGINPASSSYSTEM", this::loginWithPassword);
        backend.action("LOGINSYSTEM", this::loginWithPassword);
        backend.action("LOGINCODESYSTEM", call -> {
            User user = byMobile(call.need("username"));
            if (user == null || !backend.checkSmsCode(user.mobile, CODE_LOGIN, call.str("code"))) {
                throw new Refusal("验证码错误");
            }
            return session(user);
        });
        backend.action("GETBACKPWD", call -> {
            User user = codeChecked(call, CODE_GETBACKPWD);
            user.password = call.need("password");
            return null;
        });
        backend.action("REMOVEUSER", call -> {
            User user = codeChecked(call, CODE_REMOVEUSER);
            synchronized (this) {
                users.remove(user.id);
            }
            backend.closeSessionsOf(user.id);
            for (Consumer<User> listener : removedListeners) {
                listener.accept(user);
            }
            return null;
        });
        backend.action("UPDATEUSERPASS", call -> {
            User user = call.user();
            if (!user.password.equals(call.str("oldpass"))) {
                throw new Refusal("原密码错误");
            }
            user.password = call.need("newpass");
            return null;
        });
        backend.action("GETUSERINFO", call -> userJson(call.user()));
        backend.action("UPDATEUSERINFO", call -> {
            User user = call.user();
            for (Map.Entry<String, com.google.gson.JsonElement> field : call.info.getAsJsonObject().entrySet()) {
                String value = field.getValue().isJsonNull() ? null : field.getValue().getAsString();
                if (value == null) {
                    continue;
                }
                switch (field.getKey()) {
                    case "nickName": user.nickName = value; break;
                    case "portraitUrl": user.portraitUrl = value; break;
                    case "gender": user.gender = value; break;
                    case "autograph": user.autograph = value; break;
                    // Fields the server keeps itself (VIP, purchases, online time …) are not the user's to set.
                    case "id": case "mobile": case "password": case "hxUsername": case "hxPassword":
                    case "roleName": case "hasFixed": case "bg": case "todayOnline": case "online": break;
                    default: user.extra.put(field.getKey(), value);
                }
            }
            return userJson(user);
        });
        backend.action("GETCONFIG", call -> config);
        backend.action("OPENMANAGER", call -> Backend.map("open", shopOpen));
    }

    private Object register(Call call) throws Refusal {
        String mobile = call.need("username");
        if (!backend.checkSmsCode(mobile, CODE_LOGIN, call.str("code"))) {
            throw new Refusal("验证码错误");
        }
        User user;
        synchronized (this) {
            if (byMobile(mobile) != null) {
                throw new Refusal("该手机号已注册");
            }
            user = new User(String.valueOf(nextId++), mobile, call.need("password"),
                    Long.toHexString(backend.random.nextLong()), backend.now());
            users.put(user.id, user);
        }
        user.deviceId = call.str("deviceId");
        user.mobileBrand = call.str("mobileBrand");
        return session(user);
    }

    private Object loginWithPassword(Call call) throws Refusal {
        User user = byMobile(call.need("username"));
        if (user == null) {
            throw new Refusal("该手机号未注册");
        }
        if (!user.password.equals(call.need("password"))) {
            throw new Refusal("密码错误", "512");
        }
        user.deviceId = call.str("deviceId");
        return session(user);
    }

    private User codeChecked(Call call, String type) throws Refusal {
        User user = byMobile(call.need("mobile"));
        if (user == null) {
            throw new Refusal("该手机号未注册");
        }
        if (!backend.checkSmsCode(user.mobile, type, call.str("code"))) {
            throw new Refusal("验证码错误");
        }
        return user;
    }

    private Map<String, Object> session(User user) {
        Map<String, Object> json = userJson(user);
        json.put("sessionId", backend.openSession(user.id));
        return json;
    }

    public synchronized User byId(String id) {
        return id == null ? null : users.get(id);
    }

    public synchronized User byMobile(String mobile) {
        for (User user : users.values()) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User byHxUsername(String hxUsername) {
        for (User user : users.values()) {
            if (user.hxUsername.equals(hxUsername)) {
                return user;
            }
        }
        return null;
    }

    public synchronized List<User> all() {
        return new ArrayList<>(users.values());
    }

    /** The user as the app's user beans read it. */
    public Map<String, Object> userJson(User user) {
        ProfileModule profile = backend.module(ProfileModule.class);
        if (profile != null) {
            profile.fill(user);
        }
        Map<String, Object> json = Backend.map(
                "id", user.id,
                "mobile", user.mobile,
                "username", user.mobile,
                "nickName", user.nickName,
                "portraitUrl", user.portraitUrl,
                "gender", user.gender,
                "autograph", user.autograph,
                "openPos", user.openPos,
                "hxUsername", user.hxUsername,
                "hxPassword", user.hxPassword,
                "createDate", user.createDate);
        json.putAll(user.extra);
        json.put("userBean", Backend.map(
                "id", user.id,
                "hxUsername", user.hxUsername,
                "nickName", user.nickName,
                "plat", "android",
                "portraitUrl", user.portraitUrl,
                "username", user.mobile,
                "mobile", user.mobile,
                "gender", user.gender,
                "email", "",
                "deviceId", user.deviceId));
        return json;
    }
}
