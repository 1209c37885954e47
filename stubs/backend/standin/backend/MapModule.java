/*
 * Part of the backend stand-in: the map and the meet-ups of the groups. The users' last positions
 * (SETUSERPOS), a group's map mode (VIP owners only), its members' meet roles, the meet point, and
 * per member of the meet the travel mode, the start point, the arrival (within ARRIVE_METRES of the
 * point), the late mark and the track. What GETGROUPBYID shows of it (hasMeet, lat, lng, openMap)
 * and the roles (meetUserRoles: user id → MeetUserRoleType value) are kept in Group.extra, where
 * GroupModule reads them; the members' navigation flags are GroupModule's (extra "navigations",
 * set with SETTINGMYGROUP).
 */
package standin.backend;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapModule {

    /** MeetUserRoleType values. */
    static final String JOINER = "Joiner", VISITOR = "Visitor", NOTHING = "Nothing";
    /** TravelModeType values: car, bicycle, walk, bus, motorcycle. */
    static final List<String> TRAVEL_MODES = List.of("0", "1", "2", "3", "4");
    /** A joiner this close to the meet point (metres) has arrived. */
    static final double ARRIVE_METRES = 200;
    /** The bands (metres from the point) in which the app tells the group a member is near (MSG2) or on the way (MSG5). */
    static final String[] BAND_2 = {"1500", "2500"}, BAND_5 = {"4500", "5500"};

    /** A member's part in a group's meet. */
    private static class Member {
        String travelMode = "0";
        String late = "0";
        String arriveTime;
        double[] begin;
        /** lat, lng, epoch ms. */
        final List<double[]> track = new ArrayList<>();
    }

    /** A group's meet: when its point was set (null: no point) and its members' parts. */
    private static class Meet {
        String date;
        final Map<String, Member> members = new HashMap<>();

        Member member(String userId) {
            return members.computeIfAbsent(userId, id -> new Member());
        }
    }

    private final Backend backend;
    /** User id → lat, lng, epoch ms of the last upload. */
    private final Map<String, double[]> positions = new HashMap<>();
    /** Group id → its meet. */
    private final Map<String, Meet> meets = new HashMap<>();

    MapModule(Backend backend) {
        this.backend = backend;
        backend.module(this);
        backend.action("SETUSERPOS", this::setPosition);
        backend.action("DOUPLOADPOS", call -> Backend.map("status", mustUpload(call.user()) ? "1" : "0"));
        backend.action("GETMYMEETGROUPS", call -> myMeetGroups(call.user()));
        backend.action("OPENPOINTMODEL", call -> {
            GroupModule.Group group = groups().ownGroup(call, "只有群主可以开启地图模式");
            if (!backend.module(ProfileModule.class).isVip(call.user().id)) {
                throw new Refusal("开通会员后才能使用地图模式");
            }
            group.extra.put("hasMeet", "true");
            return null;
        });
        backend.action("CLOSEPOINTMODEL", call -> {
            groups().ownGroup(call, "只有群主可以关闭地图模式").extra.put("hasMeet", "false");
            return null;
        });
        backend.action("OPENENDMODEL", call -> {
            openMap(groups().ownGroup(call, "只有群主可以开启行踪")).extra.put("openMap", "1");
            return null;
        });
        backend.action("CLOSEENDMODEL", call -> {
            groups().ownGroup(call, "只有群主可以关闭行踪").extra.put("openMap", "0");
            return null;
        });
        backend.action("SETMEETJOINER", this::setJoiners);
        backend.action("LISTMEETUSERS", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            List<Object> answer = new ArrayList<>();
            for (AccountModule.User member : members(group)) {
                answer.add(Backend.map("userId", member.id, "userNick", member.nickName,
                        "portraitUrl", member.portraitUrl, "meetUserRole", role(group, member.id)));
            }
            return answer;
        });
        backend.action("SETMEETUSERS", this::setMeetUser);
        backend.action("SETMEETLOCATION", this::setPoint);
        backend.action("CLOSEMEETNULL", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            synchronized (this) {
                group.extra.put("lat", "0");
                group.extra.put("lng", "0");
                meet(group).date = null;
            }
            return null;
        });
        backend.action("GETMEETUSERPOS", this::meetUserPositions);
        backend.action("GETMEETINUSER", call -> {
            GroupModule.Group group = openMap(groups().memberGroup(call, "friendGroupId"));
            List<Object> answer = new ArrayList<>();
            synchronized (this) {
                for (AccountModule.User member : members(group)) {
                    Member part = meet(group).members.get(member.id);
                    if (JOINER.equals(role(group, member.id)) && part != null && part.arriveTime != null) {
                        answer.add(Backend.map("userId", member.id, "userNick", member.nickName,
                                "portraitUrl", member.portraitUrl, "arriveTime", part.arriveTime));
                    }
                }
            }
            return answer;
        });
        backend.action("GETMEETLATE", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            List<Object> answer = new ArrayList<>();
            synchronized (this) {
                for (AccountModule.User member : members(group)) {
                    if (JOINER.equals(role(group, member.id))) {
                        answer.add(Backend.map("userId", member.id, "userNick", member.nickName,
                                "late", meet(group).member(member.id).late));
                    }
                }
            }
            return answer;
        });
        backend.action("SETMEETLATE", call -> {
            GroupModule.Group group = groups().ownGroup(call, "非群主，无法使用此功能");
            String userId = call.need("userId");
            String late = call.need("late");
            if (!late.equals("1") && !late.equals("0")) {
                throw new Refusal("设置有误");
            }
            if (!group.memberIds.contains(userId) || !JOINER.equals(role(group, userId))) {
                throw new Refusal("该成员没有参与聚会");
            }
            synchronized (this) {
                meet(group).member(userId).late = late;
            }
            return null;
        });
        backend.action("GETTRAVELMODE", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            synchronized (this) {
                return Backend.map("travelMode", meet(group).member(call.user().id).travelMode);
            }
        });
        backend.action("SETTRAVELMODE", call -> {
            AccountModule.User user = call.user();
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            String mode = call.need("travelMode");
            String userId = call.str("userId") == null || call.str("userId").isEmpty() ? user.id : call.str("userId");
            if (!TRAVEL_MODES.contains(mode)) {
                throw new Refusal("出行方式有误");
            }
            if (!userId.equals(user.id) && !user.id.equals(group.ownerId)) {
                throw new Refusal("只能设置自己的出行方式");
            }
            if (!group.memberIds.contains(userId)) {
                throw new Refusal("你不是该圈儿成员");
            }
            synchronized (this) {
                meet(group).member(userId).travelMode = mode;
            }
            return null;
        });
        backend.action("SETMEETUSERLOCUS", call -> {
            AccountModule.User user = call.user();
            GroupModule.Group group = openMap(groups().memberGroup(call, "friendGroupId"));
            JsonElement locus = call.info.getAsJsonObject().get("locus");
            if (locus == null || !locus.isJsonArray()) {
                throw new Refusal("请输入完整");
            }
            List<double[]> points = new ArrayList<>();
            for (JsonElement point : locus.getAsJsonArray()) {
                points.add(new double[]{number(point.getAsJsonObject().get("lat").getAsString()),
                        number(point.getAsJsonObject().get("lng").getAsString()), System.currentTimeMillis()});
            }
            synchronized (this) {
                meet(group).member(user.id).track.addAll(points);
            }
            return null;
        });
        backend.action("GETJOINMEETUSERLOCUS", this::tracks);
    }

    // ---- actions ----

    /**
     * SETUSERPOS: the user's position now. In each open meet with a point where the user joins,
     * the first position is the start point, every one goes into the track and one within
     * ARRIVE_METRES of the point is the arrival. Answers those meets with the app's distance bands.
     */
    private Object setPosition(Call call) throws Refusal {
        AccountModule.User user = call.user();
        double lat = number(call.need("lat"));
        double lng = number(call.need("lng"));
        long now = System.currentTimeMillis();
        List<Object> details = new ArrayList<>();
        synchronized (this) {
            positions.put(user.id, new double[]{lat, lng, now});
            for (GroupModule.Group group : groups().groupsOf(user.id)) {
                Meet meet = meet(group);
                if (!"true".equals(group.extra.get("hasMeet")) || meet.date == null || !JOINER.equals(role(group, user.id))) {
                    continue;
                }
                double[] point = point(group);
                Member part = meet.member(user.id);
                if (part.begin == null) {
                    part.begin = new double[]{lat, lng};
                }
                part.track.add(new double[]{lat, lng, now});
                if (part.arriveTime == null && distance(lat, lng, point[0], point[1]) <= ARRIVE_METRES) {
                    part.arriveTime = String.valueOf(now);
                }
                details.add(Backend.map("friendGroupId", group.id, "meetDate", meet.date,
                        "meetLat", text(point[0]), "meetLng", text(point[1]),
                        "userBeginLat", text(part.begin[0]), "userBeginLng", text(part.begin[1]),
                        "note_dis_2_gt", BAND_2[0], "note_dis_2_lt", BAND_2[1],
                        "note_dis_5_gt", BAND_5[0], "note_dis_5_lt", BAND_5[1]));
            }
        }
        backend.module(ProfileModule.class).position(user.id, lat, lng);
        return Backend.map("meetCount", String.valueOf(details.size()), "details", details,
                "lat", text(lat), "lng", text(lng));
    }

    /** DOUPLOADPOS: a user who shares the position and joins an open map must upload it. */
    private boolean mustUpload(AccountModule.User user) {
        if (!AccountModule.POS_OPEN.equals(user.openPos)) {
            return false;
        }
        for (GroupModule.Group group : groups().groupsOf(user.id)) {
            if ("true".equals(group.extra.get("hasMeet")) && JOINER.equals(role(group, user.id))) {
                return true;
            }
        }
        return false;
    }

    /** GETMYMEETGROUPS: per chat group id of the user's open maps, the joiners shown on it. */
    private Object myMeetGroups(AccountModule.User user) {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (GroupModule.Group group : groups().groupsOf(user.id)) {
            if (!"true".equals(group.extra.get("hasMeet"))) {
                continue;
            }
            List<Object> users = new ArrayList<>();
            for (AccountModule.User member : members(group)) {
                double[] position = shownPosition(member);
                if (JOINER.equals(role(group, member.id)) && position != null) {
                    users.add(Backend.map("lat", text(position[0]), "lng", text(position[1]),
                            "portrait_url", member.portraitUrl, "mrzq", "", "mrzq2", ""));
                }
            }
            answer.put(group.hxGroupId, Backend.map("userList", users));
        }
        return answer;
    }

    /** SETMEETJOINER: everybody joins the open map ("1"), or everybody but the owner, who watches ("0"). */
    private Object setJoiners(Call call) throws Refusal {
        GroupModule.Group group = openMap(groups().ownGroup(call, "非群主，无法使用此功能"));
        String type = call.need("type");
        if (!type.equals("1") && !type.equals("0")) {
            throw new Refusal("设置有误");
        }
        Map<String, String> roles = roles(group);
        for (String memberId : group.memberIds) {
            roles.put(memberId, type.equals("0") && memberId.equals(group.ownerId) ? VISITOR : JOINER);
        }
        return null;
    }

    /** SETMEETUSERS: switched on, the member takes the role; off, a member of that role takes none. */
    private Object setMeetUser(Call call) throws Refusal {
        GroupModule.Group group = groups().ownGroup(call, "非群主，无法使用此功能");
        String userId = call.need("userId");
        String role = call.need("meetUserRole");
        if (!group.memberIds.contains(userId)) {
            throw new Refusal("该成员不在圈儿中");
        }
        if (!role.equals(JOINER) && !role.equals(VISITOR)) {
            throw new Refusal("设置有误");
        }
        Map<String, String> roles = roles(group);
        synchronized (roles) {
            if (Boolean.parseBoolean(call.str("open"))) {
                roles.put(userId, role);
            } else if (role.equals(role(group, userId))) {
                roles.put(userId, NOTHING);
            }
        }
        return null;
    }

    /**
     * SETMEETLOCATION: the open map's new meet point. The meet starts again: nobody is late, each
     * member's start point is where they are now (or their next position), and only those already
     * there have arrived.
     */
    private Object setPoint(Call call) throws Refusal {
        GroupModule.Group group = openMap(groups().memberGroup(call, "friendGroupId"));
        double lat = number(call.str("lat"));
        double lng = number(call.str("lng"));
        if (lat == 0 || lng == 0) {
            throw new Refusal("请选择位置");
        }
        synchronized (this) {
            group.extra.put("lat", text(lat));
            group.extra.put("lng", text(lng));
            Meet meet = meet(group);
            meet.date = backend.now();
            for (Member part : meet.members.values()) {
                part.arriveTime = null;
                part.late = "0";
                part.begin = null;
            }
            for (String memberId : group.memberIds) {
                double[] position = positions.get(memberId);
                if (position != null) {
                    meet.member(memberId).begin = new double[]{position[0], position[1]};
                    if (distance(position[0], position[1], lat, lng) <= ARRIVE_METRES) {
                        meet.member(memberId).arriveTime = meet.date;
                    }
                }
            }
        }
        return null;
    }

    /** GETMEETUSERPOS: the joiners and visitors of the open map, with the positions they share. */
    private Object meetUserPositions(Call call) throws Refusal {
        GroupModule.Group group = openMap(groups().memberGroup(call, "friendGroupId"));
        List<Object> source = new ArrayList<>();
        synchronized (this) {
            Meet meet = meet(group);
            for (AccountModule.User member : members(group)) {
                String role = role(group, member.id);
                if (NOTHING.equals(role)) {
                    continue;
                }
                double[] position = shownPosition(member);
                Member part = meet.member(member.id);
                source.add(Backend.map("userId", member.id, "nickName", member.nickName,
                        "portraitUrl", member.portraitUrl, "meetUserRole", role, "openPos", member.openPos,
                        "lat", position == null ? "" : text(position[0]), "lng", position == null ? "" : text(position[1]),
                        "arrive", String.valueOf(JOINER.equals(role) && meet.date != null && part.arriveTime != null),
                        "navigation", navigation(group, member.id), "travelMode", part.travelMode));
            }
        }
        return Backend.map("source", source, "now", backend.now());
    }

    /** GETJOINMEETUSERLOCUS: the tracks of the joiners who share their position, of a day (yyyy-MM-dd, today by default). */
    private Object tracks(Call call) throws Refusal {
        GroupModule.Group group = openMap(groups().memberGroup(call, "friendGroupId"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String day = call.str("date") == null || call.str("date").isEmpty() ? format.format(new Date()) : call.str("date");
        List<Object> answer = new ArrayList<>();
        synchronized (this) {
            for (AccountModule.User member : members(group)) {
                Member part = meet(group).members.get(member.id);
                if (!JOINER.equals(role(group, member.id)) || part == null || shownPosition(member) == null) {
                    continue;
                }
                List<Object> locus = new ArrayList<>();
                for (double[] point : part.track) {
                    if (format.format(new Date((long) point[2])).equals(day)) {
                        locus.add(Backend.map("lat", text(point[0]), "lng", text(point[1]), "time", String.valueOf((long) point[2])));
                    }
                }
                if (!locus.isEmpty()) {
                    answer.add(Backend.map("userId", member.id, "nickName", member.nickName, "locus", locus));
                }
            }
        }
        return answer;
    }

    // ---- state ----

    private synchronized Meet meet(GroupModule.Group group) {
        return meets.computeIfAbsent(group.id, id -> new Meet());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> roles(GroupModule.Group group) {
        synchronized (group.extra) {
            return (Map<String, String>) group.extra.computeIfAbsent("meetUserRoles", key -> Collections.synchronizedMap(new HashMap<String, String>()));
        }
    }

    /** A member takes part as a joiner until the owner says otherwise. */
    private static String role(GroupModule.Group group, String userId) {
        return roles(group).getOrDefault(userId, JOINER);
    }

    /** GroupModule's navigation flag of the member: "1" unless set otherwise. */
    private static String navigation(GroupModule.Group group, String userId) {
        Object navigations = group.extra.get("navigations");
        Object flag = navigations instanceof Map ? ((Map<?, ?>) navigations).get(userId) : null;
        return flag == null ? "1" : flag.toString();
    }

    private static double[] point(GroupModule.Group group) {
        return new double[]{Double.parseDouble(String.valueOf(group.extra.get("lat"))), Double.parseDouble(String.valueOf(group.extra.get("lng")))};
    }

    /** The member's last position, unless the member doesn't share it. */
    private synchronized double[] shownPosition(AccountModule.User member) {
        return AccountModule.POS_OPEN.equals(member.openPos) ? positions.get(member.id) : null;
    }

    private List<AccountModule.User> members(GroupModule.Group group) {
        List<AccountModule.User> members = new ArrayList<>();
        for (String memberId : group.memberIds) {
            AccountModule.User member = backend.accounts().byId(memberId);
            if (member != null) {
                members.add(member);
            }
        }
        return members;
    }

    private static GroupModule.Group openMap(GroupModule.Group group) throws Refusal {
        if (!"true".equals(group.extra.get("hasMeet"))) {
            throw new Refusal("地图模式已关闭，无法使用此功能");
        }
        return group;
    }

    private GroupModule groups() {
        return backend.module(GroupModule.class);
    }

    private static double number(String value) throws Refusal {
        try {
            return Double.parseDouble(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            throw new Refusal("请选择位置");
        }
    }

    private static String text(double value) {
        return String.valueOf(value);
    }

    /** The great-circle distance in metres, as the map SDK's stand-in computes it. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        return DistanceUtil.getDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }
}
