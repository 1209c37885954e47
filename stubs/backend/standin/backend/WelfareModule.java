/*
 * Part of the backend stand-in: group welfare. The owner opens a group's welfare fund with money
 * from his wallet (pay password checked) and closes it, which returns what is left to him. Members
 * apply to withdraw from the fund or to take goods of the welfare shop (stock kept); an application
 * holds its amount until the owner approves it (the fund pays: money to the member's wallet, or
 * the goods) or refuses it (goods back in stock). What is not held can be asked for, no more.
 * The ranks order users by the welfare they received, today and in total. Amounts travel in yuan.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WelfareModule {

    /** Application states as the records show them. */
    static final int REFUSED = -1, PENDING = 0, DONE = 2;

    private static class Fund {
        boolean open;
        long fen;
    }

    private static class Goods {
        final String id;
        final String title;
        final String cover;
        final long fen;
        int stock;

        Goods(String id, String title, String cover, long fen, int stock) {
            this.id = id;
            this.title = title;
            this.cover = cover;
            this.fen = fen;
            this.stock = stock;
        }
    }

    /** An entry of a group's welfare records; an application while it has a user. */
    private static class Entry {
        final String id;
        final String groupId;
        final String userId;
        final Goods goods;
        /** Signed: what the fund gains or gives. */
        final long fen;
        final String mark;
        final long time = System.currentTimeMillis();
        int status;

        Entry(String id, String groupId, String userId, Goods goods, long fen, String mark, int status) {
            this.id = id;
            this.groupId = groupId;
            this.userId = userId;
            this.goods = goods;
            this.fen = fen;
            this.mark = mark;
            this.status = status;
        }
    }

    private final Backend backend;
    private final Map<String, Fund> funds = new HashMap<>();
    private final Map<String, Goods> goods = new LinkedHashMap<>();
    private final List<Entry> entries = new ArrayList<>();
    private int nextId = 1;

    WelfareModule(Backend backend) {
        this.backend = backend;
        backend.module(this);
        for (Goods each : new Goods[]{
                new Goods("1", "保温杯", "", 3900, 20),
                new Goods("2", "电影票", "", 4500, 10),
                new Goods("3", "户外背包", "", 12900, 5)}) {
            goods.put(each.id, each);
        }
        backend.action("GETGROUPWELFAREINFO", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            synchronized (this) {
                Fund fund = fund(group.id);
                return Backend.map("open", fund.open ? "1" : "0", "money", WalletModule.yuan(fund.fen),
                        "available", WalletModule.yuan(available(group.id)),
                        "groupRole", group.ownerId.equals(call.user().id) ? "1" : "0");
            }
        });
        backend.action("OPENGROUPWELFAARE", call -> {
            GroupModule.Group group = ownGroup(call);
            AccountModule.User user = call.user();
            long fen = WalletModule.fen(call.need("money"));
            synchronized (this) {
                if (fund(group.id).open) {
                    throw new Refusal("福利已开启");
                }
                wallets().checkPassword(user.id, call.str("password"));
                wallets().pay(user.id, fen, "群福利金（" + group.name + "）");
                Fund fund = fund(group.id);
                fund.open = true;
                fund.fen += fen;
                entries.add(new Entry(String.valueOf(nextId++), group.id, null, null, fen, "群主存入福利金", DONE));
            }
            return null;
        });
        backend.action("CLOSEGROUPWELFAARE", call -> {
            GroupModule.Group group = ownGroup(call);
            synchronized (this) {
                Fund fund = fund(group.id);
                if (!fund.open) {
                    throw new Refusal("福利未开启");
                }
                for (Entry entry : entries) {
                    if (entry.groupId.equals(group.id) && entry.status == PENDING) {
                        refuse(entry);
                    }
                }
                fund.open = false;
                if (fund.fen > 0) {
                    wallets().credit(group.ownerId, fund.fen, "群福利金退回（" + group.name + "）");
                    entries.add(new Entry(String.valueOf(nextId++), group.id, null, null, -fund.fen, "关闭福利，余额退回群主", DONE));
                    fund.fen = 0;
                }
            }
            return null;
        });
        backend.action("WITHDRAWWELFARE", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            AccountModule.User user = call.user();
            long fen = WalletModule.fen(call.need("money"));
            synchronized (this) {
                checkFund(group.id, fen);
                entries.add(new Entry(String.valueOf(nextId++), group.id, user.id, null, -fen,
                        user.nickName + "申请提取福利金" + WalletModule.yuan(fen) + "元", PENDING));
            }
            return null;
        });
        backend.action("LISTWELFAREGOODS", call -> {
            List<Object> result = new ArrayList<>();
            synchronized (this) {
                for (Goods each : goods.values()) {
                    result.add(Backend.map("id", each.id, "title", each.title, "cover", each.cover,
                            "price", WalletModule.yuan(each.fen), "stock", String.valueOf(each.stock)));
                }
            }
            return call.page(result);
        });
        backend.action("BUYWELFAREGOODS", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            AccountModule.User user = call.user();
            synchronized (this) {
                Goods chosen = goods.get(call.need("goodsId"));
                if (chosen == null) {
                    throw new Refusal("商品不存在");
                }
                if (chosen.stock <= 0) {
                    throw new Refusal("库存不足");
                }
                checkFund(group.id, chosen.fen);
                chosen.stock--;
                entries.add(new Entry(String.valueOf(nextId++), group.id, user.id, chosen, -chosen.fen,
                        user.nickName + "申请兑换" + chosen.title, PENDING));
            }
            return null;
        });
        backend.action("LISTGROUPWELFARE", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            List<Object> result = new ArrayList<>();
            synchronized (this) {
                for (Entry entry : entries) {
                    if (entry.groupId.equals(group.id)) {
                        result.add(0, Backend.map("createDate", String.valueOf(entry.time), "mark", entry.mark,
                                "money", WalletModule.yuan(entry.fen), "status", entry.status));
                    }
                }
            }
            return call.page(result);
        });
        backend.action("LISTGROUPWELFAREAPPLY", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            AccountModule.User owner = backend.accounts().byId(group.ownerId);
            List<Object> result = new ArrayList<>();
            synchronized (this) {
                for (Entry entry : entries) {
                    if (entry.groupId.equals(group.id) && entry.status == PENDING) {
                        result.add(Backend.map("data", Backend.map("mark", entry.mark),
                                "users", List.of(Backend.map("user_id", group.ownerId,
                                        "nick_name", owner == null ? "" : owner.nickName,
                                        "portrait_url", owner == null ? "" : owner.portraitUrl,
                                        "flag", "false", "log_id", entry.id))));
                    }
                }
            }
            return result;
        });
        backend.action("HANDLEAPPLY", call -> {
            AccountModule.User user = call.user();
            synchronized (this) {
                Entry entry = null;
                for (Entry each : entries) {
                    if (each.id.equals(call.need("logId")) && each.userId != null) {
                        entry = each;
                    }
                }
                GroupModule.Group group = entry == null ? null : groups().byId(entry.groupId);
                if (group == null) {
                    throw new Refusal("申请不存在");
                }
                if (!group.ownerId.equals(user.id)) {
                    throw new Refusal("只有群主可以审批");
                }
                if (entry.status != PENDING) {
                    throw new Refusal("该申请已处理");
                }
                if (!"1".equals(call.str("flag"))) {
                    refuse(entry);
                    return null;
                }
                entry.status = DONE;
                fund(group.id).fen += entry.fen;
                if (entry.goods == null) {
                    wallets().credit(entry.userId, -entry.fen, "提取群福利金（" + group.name + "）");
                }
            }
            return null;
        });
        backend.action("LISTWELFARERANKS", call -> {
            Map<String, Long> today = new HashMap<>();
            Map<String, Long> total = new HashMap<>();
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            synchronized (this) {
                for (Entry entry : entries) {
                    if (entry.userId != null && entry.status == DONE) {
                        total.merge(entry.userId, -entry.fen, Long::sum);
                        if (entry.time >= midnight.getTimeInMillis()) {
                            today.merge(entry.userId, -entry.fen, Long::sum);
                        }
                    }
                }
            }
            return Backend.map("today", ranks(today), "total", ranks(total));
        });
    }

    /** The five users who received most, most first. */
    private List<Object> ranks(Map<String, Long> received) {
        List<Map.Entry<String, Long>> order = new ArrayList<>(received.entrySet());
        order.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Object> result = new ArrayList<>();
        for (Map.Entry<String, Long> each : order.subList(0, Math.min(5, order.size()))) {
            AccountModule.User user = backend.accounts().byId(each.getKey());
            if (user != null) {
                result.add(Backend.map("nick_name", user.nickName, "portrait_url", user.portraitUrl,
                        "money", WalletModule.yuan(each.getValue())));
            }
        }
        return result;
    }

    private void refuse(Entry entry) {
        entry.status = REFUSED;
        if (entry.goods != null) {
            entry.goods.stock++;
        }
    }

    /** Refuses a closed fund or an amount beyond what the fund holds apart from pending applications. */
    private void checkFund(String groupId, long fen) throws Refusal {
        if (!fund(groupId).open) {
            throw new Refusal("群福利未开启");
        }
        if (fen > available(groupId)) {
            throw new Refusal("福利金不足");
        }
    }

    private long available(String groupId) {
        long fen = fund(groupId).fen;
        for (Entry entry : entries) {
            if (entry.groupId.equals(groupId) && entry.status == PENDING) {
                fen += entry.fen;
            }
        }
        return fen;
    }

    private Fund fund(String groupId) {
        return funds.computeIfAbsent(groupId, id -> new Fund());
    }

    /** The group of the request, refused unless the caller owns it. */
    private GroupModule.Group ownGroup(Call call) throws Refusal {
        return groups().ownGroup(call, "只有群主可以开启或关闭福利");
    }

    private GroupModule groups() {
        return backend.module(GroupModule.class);
    }

    private WalletModule wallets() {
        return backend.module(WalletModule.class);
    }
}
