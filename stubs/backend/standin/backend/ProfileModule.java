/*
 * Part of the backend stand-in: what the me tab shows of a user. VIP plans and membership bought
 * with the wallet, zuojia (catalogue, ownership, the one in use) bought with the wallet or with
 * gold, gold (圈宝), its ledger and gifts to contacts, traces (the mileage of the positions a user
 * uploads, ranked within a group, exchanged for gold) and online time.
 */
package standin.backend;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Supplier;

public class ProfileModule {

    /** RoleType.VIP, and the role of a user who is not VIP. */
    static final String ROLE_VIP = "1", ROLE_NONE = "0";
    /** One month of VIP bought by duration (HuiYuanActivity), in fen. */
    static final long MONTH_FEN = 1000;
    /** A zuojia paid with gold; any other payType pays with the wallet. */
    static final String PAY_GOLD = "2";
    /** Fixes further apart than this leave the time between them offline. */
    static final long ONLINE_GAP = 5 * 60 * 1000;
    /** A trace day counts for the ranks' "in the ranks" days when the user is among these first. */
    static final int RANKS = 5;

    /** A VIP plan; a purchase by duration makes one of its own. */
    static class Plan {
        final String id;
        final String name;
        final int months;
        final long fen;
        final int gold;

        Plan(String id, String name, int months, long fen, int gold) {
            this.id = id;
            this.name = name;
            this.months = months;
            this.fen = fen;
            this.gold = gold;
        }
    }

    /** One user's movement: kilometres and online time per day (yyyyMMdd), and the last fix. */
    static class Trace {
        final Map<String, Double> km = new TreeMap<>();
        final Map<String, Long> onlineMs = new TreeMap<>();
        /** Kilometres already exchanged for gold. */
        int exchanged;
        String lastDay;
        long lastTime;
        double lastLat;
        double lastLng;
    }

    /** A user field worked out each time the user is sent, so it never goes stale. */
    @JsonAdapter(Live.Adapter.class)
    static class Live {
        final Supplier<String> value;

        Live(Supplier<String> value) {
            this.value = value;
        }

        static class Adapter extends TypeAdapter<Live> {
            @Override
            public void write(JsonWriter out, Live live) throws IOException {
                out.value(live.value.get());
            }

            @Override
            public Live read(JsonReader in) {
                throw new UnsupportedOperationException();
            }
        }
    }

    private final Backend backend;
    private final List<Plan> plans = new ArrayList<>();
    private final Map<String, Long> vipUntil = new HashMap<>();
    private final Map<String, Integer> golds = new HashMap<>();
    /** Per user, newest first. */
    private final Map<String, List<Map<String, Object>>> goldLedger = new HashMap<>();
    private final List<Map<String, Object>> categories = new ArrayList<>();
    /** The catalogue: id, categoryId, name, pic, price (yuan), gold. */
    private final List<Map<String, Object>> zuojia = new ArrayList<>();
    private final Map<String, List<String>> owned = new HashMap<>();
    /** userId + "/" + group id ("" for the user's own) → the zuojia in use. */
    private final Map<String, String> inUse = new HashMap<>();
    private final Map<String, Trace> traces = new HashMap<>();

    ProfileModule(Backend backend) {
        this.backend = backend;
        backend.module(this);
        plans.add(new Plan("1", "3个月", 3, 2500, 300));
        plans.add(new Plan("2", "12个月", 12, 8800, 1000));
        categories.add(Backend.map("id", "1", "name", "座驾"));
        categories.add(Backend.map("id", "2", "name", "萌宠"));
        zuojia.add(item("11", "1", "跑车", 0xC62828, "6", 60));
        zuojia.add(item("12", "1", "越野车", 0x558B2F, "8", 80));
        zuojia.add(item("21", "2", "小狗", 0x8D6E63, "3", 30));
        zuojia.add(item("22", "2", "小猫", 0xF9A825, "3", 30));

        backend.action("GETVIPLIST", call -> {
            user(call);
            List<Object> list = new ArrayList<>();
            for (Plan plan : plans) {
                list.add(Backend.map("id", plan.id, "name", plan.name, "price", WalletModule.yuan(plan.fen), "costGold", String.valueOf(plan.gold)));
            }
            return list;
        });
        backend.action("ZFVIP", call -> {
            AccountModule.User user = user(call);
            Plan plan = plan(call);
            wallet().pay(user.id, plan.fen, "开通会员" + plan.name);
            addVip(user.id, plan.months);
            return backend.accounts().userJson(user);
        });
        backend.action("HANDSELVIP", call -> {
            AccountModule.User user = user(call);
            AccountModule.User friend = contact(user, call.need("mobile"));
            Plan plan = plan(call);
            wallet().pay(user.id, plan.fen, "赠送会员" + plan.name + "给" + friend.nickName);
            addVip(friend.id, plan.months);
            return null;
        });

        backend.action("GETZUOCATEGORY", call -> {
            user(call);
            return categories;
        });
        backend.action("GETZUOBYCATEGORY", call -> {
            user(call);
            String categoryId = call.need("categoryId");
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> item : zuojia) {
                if (item.get("categoryId").equals(categoryId)) {
                    items.add(item);
                }
            }
            return items;
        });
        backend.action("ZFZUO", call -> {
            AccountModule.User user = user(call);
            Map<String, Object> item = zuojia(call.need("id"));
            if (owns(user.id, item)) {
                throw new Refusal("你已拥有该座驾");
            }
            if (PAY_GOLD.equals(call.str("payType"))) {
                spendGold(user.id, Integer.parseInt((String) item.get("gold")), "购买座驾" + item.get("name"));
            } else {
                wallet().pay(user.id, WalletModule.fen((String) item.get("price")), "购买座驾" + item.get("name"));
            }
            own(user.id, item);
            return null;
        });
        backend.action("HANDSELZUO", call -> {
            AccountModule.User user = user(call);
            Map<String, Object> item = zuojia(call.need("id"));
            AccountModule.User friend = contact(user, call.need("mobile"));
            if (owns(friend.id, item)) {
                throw new Refusal("对方已拥有该座驾");
            }
            wallet().pay(user.id, WalletModule.fen((String) item.get("price")), "赠送座驾" + item.get("name") + "给" + friend.nickName);
            own(friend.id, item);
            return null;
        });
        backend.action("GETUSERZUO", call -> {
            AccountModule.User user = user(call);
            List<Object> list = new ArrayList<>();
            synchronized (this) {
                for (String id : owned.getOrDefault(user.id, new ArrayList<>())) {
                    Map<String, Object> item = new HashMap<>(zuojia(id));
                    item.put("umr", id.equals(inUse.get(user.id + "/")) ? "1" : "0");
                    list.add(item);
                }
            }
            return list;
        });
        backend.action("SETUSERZUO", call -> {
            AccountModule.User user = user(call);
            Map<String, Object> item = zuojia(call.need("id"));
            if (!owns(user.id, item)) {
                throw new Refusal("你还没有该座驾");
            }
            String group = CircleModule.isEmpty(call.str("friendGroupId")) ? ""
                    : backend.module(GroupModule.class).memberGroup(call, "friendGroupId").id;
            synchronized (this) {
                inUse.put(user.id + "/" + group, (String) item.get("id"));
            }
            return null;
        });

        backend.action("LISTUSERGOLDDETAILS", call -> {
            AccountModule.User user = user(call);
            synchronized (this) {
                return call.page(new ArrayList<>(goldLedger.getOrDefault(user.id, new ArrayList<>())));
            }
        });

        backend.action("GIVEUSERGOLD", call -> {
            AccountModule.User user = user(call);
            AccountModule.User friend = contact(user, call.need("mobile"));
            int gold;
            try {
                gold = Integer.parseInt(call.need("gold"));
            } catch (NumberFormatException e) {
                gold = 0;
            }
            if (gold <= 0) {
                throw new Refusal("请输入圈宝数量");
            }
            spendGold(user.id, gold, "赠送圈宝给" + friend.nickName);
            addGold(friend.id, gold, user.nickName + "赠送的圈宝");
            return null;
        });

        backend.action("GETTODAYTRACE", call -> ranks(call, this::todayKm, "user_id"));
        backend.action("GETTOTALTRACE", call -> ranks(call, this::totalKm, null));
        backend.action("GETTRACERANK", call -> {
            GroupModule.Group group = backend.module(GroupModule.class).memberGroup(call, "friendGroupId");
            return rankDays(group.memberIds);
        });
        backend.action("GETUSERTODAYTRACE", call -> userTrace(call, this::todayKm));
        backend.action("GETUSERTOTALTRACE", call -> userTrace(call, this::totalKm));
        backend.action("EXCHANGETRACE", call -> {
            AccountModule.User user = user(call);
            int gold;
            synchronized (this) {
                Trace trace = trace(user.id);
                gold = (int) Math.floor(totalKm(user.id)) - trace.exchanged;
                if (gold < 1) {
                    throw new Refusal("可兑换的行踪不足1公里");
                }
                trace.exchanged += gold;
            }
            addGold(user.id, gold, "行踪兑换");
            return Backend.map("gold", String.valueOf(gold));
        });
    }

    // ---- what other modules use ----

    public synchronized int gold(String userId) {
        return golds.getOrDefault(userId, 0);
    }

    public synchronized void addGold(String userId, int gold, String title) {
        golds.merge(userId, gold, Integer::sum);
        ledger(userId, "+" + gold, title);
    }

    public synchronized void spendGold(String userId, int gold, String title) throws Refusal {
        if (gold(userId) < gold) {
            throw new Refusal("圈宝不足");
        }
        golds.merge(userId, -gold, Integer::sum);
        ledger(userId, "-" + gold, title);
    }

    public synchronized boolean isVip(String userId) {
        Long until = vipUntil.get(userId);
        return until != null && until > System.currentTimeMillis();
    }

    /**
     * Moves the end of the user's VIP to the given time, never later than it was, so that a test
     * sees a VIP run out without waiting; it makes no one VIP.
     */
    public synchronized void endVipAt(String userId, long millis) {
        vipUntil.computeIfPresent(userId, (id, until) -> Math.min(until, millis));
    }

    /**
     * A position the user uploaded: the way from the day's previous fix adds to the day's
     * mileage, and the time since it to the day's online time when the fixes are close together.
     */
    public synchronized void position(String userId, double lat, double lng) {
        Trace trace = trace(userId);
        long now = System.currentTimeMillis();
        String day = day(now);
        if (day.equals(trace.lastDay)) {
            trace.km.merge(day, MapModule.distance(trace.lastLat, trace.lastLng, lat, lng) / 1000, Double::sum);
            if (now - trace.lastTime <= ONLINE_GAP) {
                trace.onlineMs.merge(day, now - trace.lastTime, Long::sum);
            }
        }
        trace.lastDay = day;
        trace.lastTime = now;
        trace.lastLat = lat;
        trace.lastLng = lng;
        AccountModule.User user = backend.accounts().byId(userId);
        if (user != null) {
            fill(user);
        }
    }

    /** Puts the fields this module owns (roleName, todayOnline, online, in minutes) into the user. */
    public void fill(AccountModule.User user) {
        user.extra.put("roleName", new Live(() -> isVip(user.id) ? ROLE_VIP : ROLE_NONE));
        user.extra.put("todayOnline", new Live(() -> String.valueOf(onlineMinutes(user.id, true))));
        user.extra.put("online", new Live(() -> String.valueOf(onlineMinutes(user.id, false))));
    }

    /** The request's user, with this module's fields in place. */
    private AccountModule.User user(Call call) throws Refusal {
        AccountModule.User user = call.user();
        fill(user);
        return user;
    }

    // ---- VIP ----

    /** The plan the request names by id, or one of the requested number of months. */
    private Plan plan(Call call) throws Refusal {
        String id = call.str("id");
        if (!CircleModule.isEmpty(id)) {
            for (Plan plan : plans) {
                if (plan.id.equals(id)) {
                    return plan;
                }
            }
            throw new Refusal("会员套餐不存在");
        }
        int months;
        try {
            months = Integer.parseInt(call.need("months"));
        } catch (NumberFormatException e) {
            months = 0;
        }
        if (months <= 0) {
            throw new Refusal("请选择对应时间");
        }
        return new Plan(null, months + "个月", months, months * MONTH_FEN, 0);
    }

    private synchronized void addVip(String userId, int months) {
        Calendar until = Calendar.getInstance();
        until.setTimeInMillis(isVip(userId) ? vipUntil.get(userId) : System.currentTimeMillis());
        until.add(Calendar.MONTH, months);
        vipUntil.put(userId, until.getTimeInMillis());
    }

    /** The user of the mobile, refused unless the user has that user in the contacts. */
    private AccountModule.User contact(AccountModule.User user, String mobile) throws Refusal {
        AccountModule.User friend = backend.accounts().byMobile(mobile);
        if (friend == null) {
            throw new Refusal("该手机号未注册");
        }
        if (friend.id.equals(user.id) || !backend.module(ContactModule.class).inContacts(user.id, friend.id)) {
            throw new Refusal("对方不在你的通讯录中");
        }
        fill(friend);
        return friend;
    }

    private WalletModule wallet() {
        return backend.module(WalletModule.class);
    }

    // ---- zuojia ----

    private Map<String, Object> item(String id, String categoryId, String name, int rgb, String price, int gold) {
        return Backend.map("id", id, "categoryId", categoryId, "name", name,
                "pic", AdvertModule.picture(backend, "zuojia.png", rgb), "price", price, "gold", String.valueOf(gold));
    }

    private Map<String, Object> zuojia(String id) throws Refusal {
        for (Map<String, Object> item : zuojia) {
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        throw new Refusal("座驾不存在");
    }

    private synchronized boolean owns(String userId, Map<String, Object> item) {
        return owned.getOrDefault(userId, new ArrayList<>()).contains((String) item.get("id"));
    }

    /** The user owns the zuojia from now on; the first one owned is put in use. */
    private synchronized void own(String userId, Map<String, Object> item) {
        owned.computeIfAbsent(userId, u -> new ArrayList<>()).add((String) item.get("id"));
        inUse.putIfAbsent(userId + "/", (String) item.get("id"));
    }

    // ---- gold ----

    private void ledger(String userId, String gold, String mark) {
        goldLedger.computeIfAbsent(userId, u -> new ArrayList<>())
                .add(0, Backend.map("gold", gold, "mark", mark, "createDate", backend.now()));
    }

    // ---- traces ----

    private synchronized Trace trace(String userId) {
        return traces.computeIfAbsent(userId, u -> new Trace());
    }

    private synchronized double todayKm(String userId) {
        return trace(userId).km.getOrDefault(day(System.currentTimeMillis()), 0.0);
    }

    private synchronized double totalKm(String userId) {
        return trace(userId).km.values().stream().mapToDouble(Double::doubleValue).sum();
    }

    /** Days with any mileage: what the ranks call diligence. */
    private synchronized int diligent(String userId) {
        return (int) trace(userId).km.values().stream().filter(km -> km > 0).count();
    }

    private synchronized long onlineMinutes(String userId, boolean today) {
        String now = day(System.currentTimeMillis());
        long ms = 0;
        for (Map.Entry<String, Long> day : trace(userId).onlineMs.entrySet()) {
            if (day.getKey().equals(now) == today) {
                ms += day.getValue();
            }
        }
        return ms / 60000;
    }

    /** The members of the request's group who moved, by mileage; user ids under idKey when given. */
    private Object ranks(Call call, Function<String, Double> km, String idKey) throws Refusal {
        GroupModule.Group group = backend.module(GroupModule.class).memberGroup(call, "friendGroupId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String userId : moved(group.memberIds, km)) {
            AccountModule.User user = backend.accounts().byId(userId);
            Map<String, Object> row = Backend.map("nick_name", user.nickName, "portrait_url", user.portraitUrl,
                    "mileage", km.apply(userId), "diligent", String.valueOf(diligent(userId)));
            if (idKey != null) {
                row.put(idKey, userId);
            }
            list.add(row);
        }
        return Backend.map("list", list);
    }

    /** The users with mileage, the most first. */
    private List<String> moved(List<String> userIds, Function<String, Double> km) {
        List<String> moved = new ArrayList<>();
        for (String userId : userIds) {
            if (backend.accounts().byId(userId) != null && km.apply(userId) > 0) {
                moved.add(userId);
            }
        }
        moved.sort(Comparator.comparing(km).reversed());
        return moved;
    }

    /** Per member, the days the member was first of the group, and the days among its first five. */
    private synchronized Object rankDays(List<String> memberIds) {
        Map<String, Integer> first = new HashMap<>();
        Map<String, Integer> total = new HashMap<>();
        Set<String> days = new HashSet<>();
        for (String userId : memberIds) {
            days.addAll(trace(userId).km.keySet());
        }
        for (String day : days) {
            List<String> ranked = moved(memberIds, userId -> trace(userId).km.getOrDefault(day, 0.0));
            for (int i = 0; i < ranked.size() && i < RANKS; i++) {
                total.merge(ranked.get(i), 1, Integer::sum);
            }
            if (!ranked.isEmpty()) {
                first.merge(ranked.get(0), 1, Integer::sum);
            }
        }
        return Backend.map("first", first, "total", total);
    }

    /** A user's mileage: the caller's own, or a user the caller shares a group with. */
    private Object userTrace(Call call, Function<String, Double> km) throws Refusal {
        AccountModule.User viewer = user(call);
        String targetId = CircleModule.isEmpty(call.str("targetId")) ? viewer.id : call.str("targetId");
        AccountModule.User target = backend.accounts().byId(targetId);
        boolean shared = targetId.equals(viewer.id);
        for (GroupModule.Group group : backend.module(GroupModule.class).groupsOf(viewer.id)) {
            shared |= group.memberIds.contains(targetId);
        }
        if (target == null || !shared) {
            throw new Refusal("不能查看对方的行踪");
        }
        return Backend.map("nickName", target.nickName, "mileage", String.format("%.2f", km.apply(targetId)));
    }

    // ---- helpers ----

    private static String day(long millis) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(millis));
    }
}
