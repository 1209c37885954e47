/*
 * Part of the backend stand-in: red packets. A member sends one in a group from his wallet (pay
 * password checked); it is split at once, evenly or at random, into shares of at least one fen that
 * sum to its total, and announced in the group chat as a text message with the attributes
 * type = "RedPack" and redId = the packet's id. Each member of the group grabs it once, while
 * shares are left; a grabbed share goes to the grabber's wallet. Amounts travel in fen here, as
 * the red-packet screens divide them by 100.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RedPackModule {

    /** Type of a packet split at random; any other splits evenly. */
    static final String TYPE_RANDOM = "1";

    private static class Grab {
        final String userId;
        final long fen;
        final String createDate;

        Grab(String userId, long fen, String createDate) {
            this.userId = userId;
            this.fen = fen;
            this.createDate = createDate;
        }
    }

    private static class RedPack {
        final String id;
        final String groupId;
        final String senderId;
        final long fen;
        final int count;
        final String description;
        final String createDate;
        final List<Long> shares;
        final List<Grab> grabs = new ArrayList<>();

        RedPack(String id, String groupId, String senderId, long fen, int count, String description, String createDate, List<Long> shares) {
            this.id = id;
            this.groupId = groupId;
            this.senderId = senderId;
            this.fen = fen;
            this.count = count;
            this.description = description;
            this.createDate = createDate;
            this.shares = shares;
        }
    }

    private final Backend backend;
    private final Map<String, RedPack> packs = new LinkedHashMap<>();
    private int nextId = 1;

    RedPackModule(Backend backend) {
        this.backend = backend;
        backend.module(this);
        backend.action("SENDREDPACK", call -> {
            GroupModule.Group group = backend.module(GroupModule.class).memberGroup(call, "friendGroupId");
            AccountModule.User user = call.user();
            long fen = WalletModule.fen(call.need("money"));
            int count;
            try {
                count = Integer.parseInt(call.need("count"));
            } catch (NumberFormatException e) {
                count = 0;
            }
            if (count < 1 || count > 100) {
                throw new Refusal("红包个数应在1到100之间");
            }
            if (fen < count) {
                throw new Refusal("每个红包至少0.01元");
            }
            WalletModule wallets = backend.module(WalletModule.class);
            wallets.checkPassword(user.id, call.str("password"));
            wallets.pay(user.id, fen, "发红包（" + group.name + "）");
            String description = call.str("description");
            description = description == null || description.trim().isEmpty() ? "恭喜发财，大吉大利" : description.trim();
            RedPack pack;
            synchronized (this) {
                pack = new RedPack(String.valueOf(nextId++), group.id, user.id, fen, count, description, backend.now(),
                        split(fen, count, TYPE_RANDOM.equals(call.str("type"))));
                packs.put(pack.id, pack);
            }
            Map<String, String> attributes = new LinkedHashMap<>();
            attributes.put("type", "RedPack");
            attributes.put("redId", pack.id);
            backend.module(ChatModule.class).sendText(user.hxUsername, group.hxGroupId, true, "[红包]" + description, attributes);
            return Backend.map("id", pack.id);
        });
        backend.action("GRABREDPACK", call -> {
            AccountModule.User user = call.user();
            long fen;
            synchronized (this) {
                RedPack pack = memberPack(call, user);
                for (Grab grab : pack.grabs) {
                    if (grab.userId.equals(user.id)) {
                        throw new Refusal("你已经抢过这个红包了");
                    }
                }
                if (pack.shares.isEmpty()) {
                    throw new Refusal("红包已抢完");
                }
                fen = pack.shares.remove(0);
                pack.grabs.add(new Grab(user.id, fen, backend.now()));
            }
            backend.module(WalletModule.class).credit(user.id, fen, "抢红包");
            return Backend.map("money", String.valueOf(fen));
        });
        backend.action("GETREDPACKINFO", call -> {
            AccountModule.User user = call.user();
            synchronized (this) {
                RedPack pack = memberPack(call, user);
                AccountModule.User sender = backend.accounts().byId(pack.senderId);
                List<Object> details = new ArrayList<>();
                for (Grab grab : pack.grabs) {
                    AccountModule.User receiver = backend.accounts().byId(grab.userId);
                    details.add(Backend.map("receiveId", grab.userId, "nickName", receiver == null ? "" : receiver.nickName,
                            "portraitUrl", receiver == null ? "" : receiver.portraitUrl,
                            "money", String.valueOf(grab.fen), "lastUpdateDate", grab.createDate));
                }
                return Backend.map("senderNickName", sender == null ? "" : sender.nickName, "senderDesc", pack.description,
                        "senderMoney", String.valueOf(pack.fen), "senderGrabCount", String.valueOf(pack.grabs.size()),
                        "senderAllCount", String.valueOf(pack.count), "senderPic", sender == null ? "" : sender.portraitUrl,
                        "details", details);
            }
        });
        backend.action("GETMYREDPACK", call -> {
            AccountModule.User user = call.user();
            boolean sent = "0".equals(call.str("type"));
            List<Object> result = new ArrayList<>();
            synchronized (this) {
                for (RedPack pack : packs.values()) {
                    AccountModule.User sender = backend.accounts().byId(pack.senderId);
                    String logo = sender == null ? "" : sender.portraitUrl;
                    if (sent && pack.senderId.equals(user.id)) {
                        GroupModule.Group group = backend.module(GroupModule.class).byId(pack.groupId);
                        result.add(Backend.map("name", group == null ? "" : group.name, "money", String.valueOf(pack.fen),
                                "createDate", pack.createDate, "logoUrl", logo));
                    }
                    for (Grab grab : pack.grabs) {
                        if (!sent && grab.userId.equals(user.id)) {
                            result.add(Backend.map("name", sender == null ? "" : sender.nickName, "money", String.valueOf(grab.fen),
                                    "createDate", grab.createDate, "logoUrl", logo));
                        }
                    }
                }
            }
            Collections.reverse(result);
            return call.page(result);
        });
        backend.action("GETMYREDPACKSTATICS", call -> {
            AccountModule.User user = call.user();
            long sendMoney = 0, receiveMoney = 0;
            int sendCount = 0, receiveCount = 0;
            synchronized (this) {
                for (RedPack pack : packs.values()) {
                    if (pack.senderId.equals(user.id)) {
                        sendMoney += pack.fen;
                        sendCount++;
                    }
                    for (Grab grab : pack.grabs) {
                        if (grab.userId.equals(user.id)) {
                            receiveMoney += grab.fen;
                            receiveCount++;
                        }
                    }
                }
            }
            return Backend.map("sendMoney", String.valueOf(sendMoney), "sendCount", String.valueOf(sendCount),
                    "receiveMoney", String.valueOf(receiveMoney), "receiveCount", String.valueOf(receiveCount));
        });
        backend.action("GETGROUPREDPACK", call -> {
            GroupModule.Group group = backend.module(GroupModule.class).memberGroup(call, "friendGroupId");
            List<Object> result = new ArrayList<>();
            synchronized (this) {
                for (RedPack pack : packs.values()) {
                    if (pack.groupId.equals(group.id)) {
                        AccountModule.User sender = backend.accounts().byId(pack.senderId);
                        result.add(0, Backend.map("nickName", sender == null ? "" : sender.nickName, "money", String.valueOf(pack.fen),
                                "createDate", pack.createDate, "portraitUrl", sender == null ? "" : sender.portraitUrl));
                    }
                }
            }
            return call.page(result);
        });
        backend.action("GETGROUPREDPACKSTATICS", call -> {
            GroupModule.Group group = backend.module(GroupModule.class).memberGroup(call, "friendGroupId");
            long money = 0;
            int count = 0;
            synchronized (this) {
                for (RedPack pack : packs.values()) {
                    if (pack.groupId.equals(group.id)) {
                        money += pack.fen;
                        count++;
                    }
                }
            }
            return Backend.map("sendMoney", String.valueOf(money), "sendCount", String.valueOf(count));
        });
    }

    /** The packet of the request's redId, refused unless the user is a member of its group. */
    private RedPack memberPack(Call call, AccountModule.User user) throws Refusal {
        RedPack pack = packs.get(call.need("redId"));
        GroupModule.Group group = pack == null ? null : backend.module(GroupModule.class).byId(pack.groupId);
        if (group == null || !group.memberIds.contains(user.id)) {
            throw new Refusal("红包不存在");
        }
        return pack;
    }

    /** Shares of at least one fen summing to fen: even (the first ones a fen more), or at random. */
    private List<Long> split(long fen, int count, boolean random) {
        List<Long> shares = new ArrayList<>();
        long rest = fen;
        for (int left = count; left > 0; left--) {
            long share;
            if (left == 1) {
                share = rest;
            } else if (random) {
                long upper = Math.min(2 * rest / left, rest - (left - 1));
                share = 1 + (long) (backend.random.nextDouble() * upper);
                share = Math.min(share, upper);
            } else {
                share = fen / count + (count - left < fen % count ? 1 : 0);
            }
            shares.add(share);
            rest -= share;
        }
        if (random) {
            Collections.shuffle(shares, backend.random);
        }
        return shares;
    }
}
