/*
 * Part of the backend stand-in: the group wallets. A group's wallet fills when members pay what
 * the owner assigned or fined them (their payables, the group's receivables); the owner donates
 * from it to members or turns it out to his own wallet; any member may propose to share its
 * balance evenly among all members, which is done once the group's share of members set in its
 * settings (assignPer, percent) has authorised it and dropped once that can no longer happen.
 * Amounts are kept in fen and travel in yuan.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupWalletModule {

    private static class GroupWallet {
        long balance;
        int assignPer = 50;
        final List<WalletModule.Line> lines = new ArrayList<>();
    }

    /** What a member owes the group wallet. */
    private static class Receivable {
        final String id;
        final String groupId;
        final String userId;
        final long fen;
        final String description;
        final String createDate;
        boolean paid;

        Receivable(String id, String groupId, String userId, long fen, String description, String createDate) {
            this.id = id;
            this.groupId = groupId;
            this.userId = userId;
            this.fen = fen;
            this.description = description;
            this.createDate = createDate;
        }
    }

    /** A proposal to share the balance, waiting for the members' authorisations. */
    private static class Share {
        final String id;
        final String groupId;
        final String initiatorId;
        final long fen;
        final String description;
        /** user id → authorised. */
        final Map<String, Boolean> answers = new LinkedHashMap<>();
        boolean closed;

        Share(String id, String groupId, String initiatorId, long fen, String description) {
            this.id = id;
            this.groupId = groupId;
            this.initiatorId = initiatorId;
            this.fen = fen;
            this.description = description;
        }
    }

    private final Backend backend;
    private final Map<String, GroupWallet> wallets = new HashMap<>();
    private final List<Receivable> receivables = new ArrayList<>();
    private final List<Share> shares = new ArrayList<>();
    private int nextId = 1;

    GroupWalletModule(Backend backend) {
        this.backend = backend;
        backend.module(this);
        backend.action("GETGROUPWALLETINFO", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            synchronized (this) {
                GroupWallet wallet = wallet(group.id);
                long owed = 0;
                for (Receivable receivable : receivables) {
                    if (!receivable.paid && receivable.groupId.equals(group.id)) {
                        owed += receivable.fen;
                    }
                }
                return Backend.map("money", WalletModule.yuan(wallet.balance), "ysMoney", WalletModule.yuan(owed),
                        "lockMoney", WalletModule.yuan(locked(group.id)), "assignPer", String.valueOf(wallet.assignPer),
                        "groupRole", group.ownerId.equals(call.user().id) ? "1" : "0");
            }
        });
        backend.action("GETGROUPWALLETSETTING", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            synchronized (this) {
                return Backend.map("assignPer", String.valueOf(wallet(group.id).assignPer));
            }
        });
        backend.action("GROUPWALLETSETTING", call -> {
            GroupModule.Group group = ownGroup(call);
            int per;
            try {
                per = Integer.parseInt(call.need("assignPer"));
            } catch (NumberFormatException e) {
                per = 0;
            }
            if (per < 1 || per > 100) {
                throw new Refusal("授权比例应在1到100之间");
            }
            synchronized (this) {
                wallet(group.id).assignPer = per;
            }
            return null;
        });
        backend.action("LISTGROUPWALLETDETAILS", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            List<WalletModule.Line> lines;
            synchronized (this) {
                lines = new ArrayList<>(wallet(group.id).lines);
            }
            return call.page(WalletModule.statement(lines));
        });
        backend.action("ASSIGNGROUPWALLET", call -> owe(call, "分配"));
        backend.action("GROUPWALLETFINE", call -> owe(call, "处罚"));
        backend.action("LISTGROUPWALLETYS", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            Map<String, Long> owed = new LinkedHashMap<>();
            synchronized (this) {
                for (Receivable receivable : receivables) {
                    if (!receivable.paid && receivable.groupId.equals(group.id)) {
                        owed.merge(receivable.userId, receivable.fen, Long::sum);
                    }
                }
            }
            List<Object> result = new ArrayList<>();
            owed.forEach((userId, fen) -> {
                AccountModule.User user = backend.accounts().byId(userId);
                result.add(Backend.map("userId", userId, "nickName", user == null ? "" : user.nickName,
                        "portraitUrl", user == null ? "" : user.portraitUrl, "allMoney", WalletModule.yuan(fen)));
            });
            return result;
        });
        backend.action("LISTGROUPWALLETUSERYS", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            String userId = call.need("userId");
            List<Object> result = new ArrayList<>();
            synchronized (this) {
                for (Receivable receivable : receivables) {
                    if (!receivable.paid && receivable.groupId.equals(group.id) && receivable.userId.equals(userId)) {
                        result.add(Backend.map("description", receivable.description,
                                "money", WalletModule.yuan(receivable.fen), "createDate", receivable.createDate));
                    }
                }
            }
            return result;
        });
        backend.action("LISTUSERWALLETYF", call -> {
            AccountModule.User user = call.user();
            List<Object> result = new ArrayList<>();
            synchronized (this) {
                for (Receivable receivable : receivables) {
                    if (!receivable.paid && receivable.userId.equals(user.id)) {
                        GroupModule.Group group = groups().byId(receivable.groupId);
                        result.add(Backend.map("id", receivable.id, "name", group == null ? "" : group.name,
                                "description", receivable.description, "money", WalletModule.yuan(receivable.fen),
                                "createDate", receivable.createDate));
                    }
                }
            }
            return result;
        });
        backend.action("USERWALLETYFPAY", call -> {
            AccountModule.User user = call.user();
            wallets().checkPassword(user.id, call.str("password"));
            synchronized (this) {
                List<Receivable> chosen = new ArrayList<>();
                long total = 0;
                for (String id : call.need("ids").split(",")) {
                    Receivable receivable = receivable(id.trim());
                    if (receivable == null || receivable.paid || !receivable.userId.equals(user.id) || chosen.contains(receivable)) {
                        throw new Refusal("该款项不存在或已支付");
                    }
                    chosen.add(receivable);
                    total += receivable.fen;
                }
                wallets().pay(user.id, total, "支付群钱包款项");
                for (Receivable receivable : chosen) {
                    receivable.paid = true;
                    GroupWallet wallet = wallet(receivable.groupId);
                    wallet.balance += receivable.fen;
                    wallet.lines.add(new WalletModule.Line(receivable.fen, user.nickName + "：" + receivable.description));
                    showMoney(receivable.groupId);
                }
            }
            return null;
        });
        backend.action("ASSIGNURGE", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            AccountModule.User user = call.user();
            AccountModule.User member = backend.accounts().byId(call.need("userId"));
            if (member == null || !group.memberIds.contains(member.id)) {
                throw new Refusal("该用户不是群成员");
            }
            boolean waiting = false;
            synchronized (this) {
                for (Receivable receivable : receivables) {
                    waiting |= !receivable.paid && receivable.groupId.equals(group.id) && receivable.userId.equals(member.id);
                }
                for (Share share : shares) {
                    waiting |= !share.closed && share.groupId.equals(group.id) && !share.answers.containsKey(member.id);
                }
            }
            if (!waiting) {
                throw new Refusal("该成员没有待处理的款项");
            }
            backend.module(ChatModule.class).sendText(user.hxUsername, group.hxGroupId, true,
                    "@" + member.nickName + " 群钱包有待你处理的款项，请尽快处理", null);
            return null;
        });
        backend.action("GROUPWALLETDONATE", call -> {
            GroupModule.Group group = ownGroup(call);
            wallets().checkPassword(call.user().id, call.str("password"));
            Map<String, Long> amounts = amounts(call, group);
            synchronized (this) {
                GroupWallet wallet = wallet(group.id);
                long total = amounts.values().stream().mapToLong(Long::longValue).sum();
                if (wallet.balance - locked(group.id) < total) {
                    throw new Refusal("群钱包余额不足");
                }
                for (Map.Entry<String, Long> amount : amounts.entrySet()) {
                    AccountModule.User member = backend.accounts().byId(amount.getKey());
                    wallet.balance -= amount.getValue();
                    wallet.lines.add(new WalletModule.Line(-amount.getValue(), "赠送给" + member.nickName));
                    wallets().credit(member.id, amount.getValue(), "群钱包赠送（" + group.name + "）");
                }
                showMoney(group.id);
            }
            return null;
        });
        backend.action("GROUPWALLETTURNOUT", call -> {
            GroupModule.Group group = ownGroup(call);
            AccountModule.User user = call.user();
            wallets().checkPassword(user.id, call.str("password"));
            long fen = WalletModule.fen(call.str("money"));
            synchronized (this) {
                GroupWallet wallet = wallet(group.id);
                if (wallet.balance - locked(group.id) < fen) {
                    throw new Refusal("群钱包余额不足");
                }
                wallet.balance -= fen;
                wallet.lines.add(new WalletModule.Line(-fen, "转出给" + user.nickName));
                wallets().credit(user.id, fen, "群钱包转出（" + group.name + "）");
                showMoney(group.id);
            }
            return Backend.map("nickName", user.nickName, "money", WalletModule.yuan(fen));
        });
        backend.action("GROUPWALLETSHARE", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            AccountModule.User user = call.user();
            Share share;
            synchronized (this) {
                long free = wallet(group.id).balance - locked(group.id);
                if (free <= 0) {
                    throw new Refusal("群钱包没有可分享的余额");
                }
                String description = call.str("description");
                share = new Share(String.valueOf(nextId++), group.id, user.id, free,
                        description == null || description.trim().isEmpty() ? "平分群钱包" : description.trim());
                share.answers.put(user.id, true);
                shares.add(share);
                settle(share, group);
            }
            return Backend.map("id", share.id);
        });
        backend.action("LISTUSERASSIGNSTATUS", call -> {
            AccountModule.User user = call.user();
            List<Object> result = new ArrayList<>();
            synchronized (this) {
                for (Share share : shares) {
                    GroupModule.Group group = groups().byId(share.groupId);
                    if (share.closed || group == null || !group.memberIds.contains(user.id) || share.answers.containsKey(user.id)) {
                        continue;
                    }
                    AccountModule.User initiator = backend.accounts().byId(share.initiatorId);
                    result.add(Backend.map("id", share.id, "nickName", initiator == null ? "" : initiator.nickName,
                            "name", group.name, "currentPer", String.valueOf(agreed(share) * 100 / group.memberIds.size()),
                            "lockMoney", WalletModule.yuan(share.fen), "description", share.description));
                }
            }
            return result;
        });
        backend.action("DOASSIGN", call -> answer(call, true));
        backend.action("DONOTASSIGN", call -> answer(call, false));
        backend.action("ASSIGNSTATUS", call -> {
            GroupModule.Group group = groups().memberGroup(call, "friendGroupId");
            List<Object> result = new ArrayList<>();
            synchronized (this) {
                Share share = null;
                for (Share each : shares) {
                    if (!each.closed && each.groupId.equals(group.id)) {
                        share = each;
                    }
                }
                if (share == null) {
                    return null;
                }
                for (String memberId : group.memberIds) {
                    AccountModule.User member = backend.accounts().byId(memberId);
                    if (member != null) {
                        result.add(Backend.map("userId", member.id, "nickName", member.nickName, "portraitUrl", member.portraitUrl,
                                "assigned", Boolean.TRUE.equals(share.answers.get(member.id)) ? "1" : "0"));
                    }
                }
            }
            return result;
        });
    }

    /** ASSIGNGROUPWALLET and GROUPWALLETFINE: the owner makes the chosen members owe the group wallet. */
    private Object owe(Call call, String kind) throws Refusal {
        GroupModule.Group group = ownGroup(call);
        Map<String, Long> amounts = amounts(call, group);
        String description = call.str("description");
        description = kind + (description == null || description.trim().isEmpty() ? "" : "：" + description.trim());
        synchronized (this) {
            for (Map.Entry<String, Long> amount : amounts.entrySet()) {
                receivables.add(new Receivable(String.valueOf(nextId++), group.id, amount.getKey(), amount.getValue(),
                        description, backend.now()));
            }
        }
        return null;
    }

    /** DOASSIGN / DONOTASSIGN: a member authorises a share, or refuses it. */
    private Object answer(Call call, boolean agree) throws Refusal {
        AccountModule.User user = call.user();
        synchronized (this) {
            Share share = null;
            for (Share each : shares) {
                if (each.id.equals(call.need("id"))) {
                    share = each;
                }
            }
            GroupModule.Group group = share == null ? null : groups().byId(share.groupId);
            if (group == null || !group.memberIds.contains(user.id)) {
                throw new Refusal("该授权不存在");
            }
            if (share.closed || share.answers.containsKey(user.id)) {
                throw new Refusal("该授权已处理");
            }
            share.answers.put(user.id, agree);
            settle(share, group);
        }
        return null;
    }

    /** Shares the balance once enough members authorised; drops the proposal once that can't happen. */
    private void settle(Share share, GroupModule.Group group) {
        int members = group.memberIds.size();
        int refused = (int) share.answers.values().stream().filter(agreed -> !agreed).count();
        if (agreed(share) * 100 >= wallet(group.id).assignPer * members) {
            share.closed = true;
            GroupWallet wallet = wallet(group.id);
            long each = share.fen / members;
            long rest = share.fen % members;
            wallet.balance -= share.fen;
            wallet.lines.add(new WalletModule.Line(-share.fen, share.description));
            for (String memberId : group.memberIds) {
                long fen = each + (rest-- > 0 ? 1 : 0);
                if (fen > 0) {
                    wallets().credit(memberId, fen, "群钱包分享（" + group.name + "）");
                }
            }
            showMoney(group.id);
        } else if ((members - refused) * 100 < wallet(group.id).assignPer * members) {
            share.closed = true;
        }
    }

    private static int agreed(Share share) {
        return (int) share.answers.values().stream().filter(agreed -> agreed).count();
    }

    /** The request's users [{userId, money}]: members of the group with positive amounts, in fen. */
    private Map<String, Long> amounts(Call call, GroupModule.Group group) throws Refusal {
        JsonElement users = call.info.isJsonObject() ? call.info.getAsJsonObject().get("users") : null;
        if (users == null || !users.isJsonArray() || users.getAsJsonArray().size() == 0) {
            throw new Refusal("请选择群成员");
        }
        Map<String, Long> amounts = new LinkedHashMap<>();
        for (JsonElement element : users.getAsJsonArray()) {
            JsonObject user = element.getAsJsonObject();
            String userId = user.has("userId") && !user.get("userId").isJsonNull() ? user.get("userId").getAsString() : "";
            if (!group.memberIds.contains(userId) || backend.accounts().byId(userId) == null) {
                throw new Refusal("该用户不是群成员");
            }
            amounts.merge(userId, WalletModule.fen(user.has("money") && !user.get("money").isJsonNull()
                    ? user.get("money").getAsString() : ""), Long::sum);
        }
        return amounts;
    }

    /** The group of the request, refused unless the caller owns it. */
    private GroupModule.Group ownGroup(Call call) throws Refusal {
        return groups().ownGroup(call, "只有群主可以操作群钱包");
    }

    private GroupWallet wallet(String groupId) {
        return wallets.computeIfAbsent(groupId, id -> new GroupWallet());
    }

    private long locked(String groupId) {
        long fen = 0;
        for (Share share : shares) {
            if (!share.closed && share.groupId.equals(groupId)) {
                fen += share.fen;
            }
        }
        return fen;
    }

    private Receivable receivable(String id) {
        for (Receivable receivable : receivables) {
            if (receivable.id.equals(id)) {
                return receivable;
            }
        }
        return null;
    }

    /** The group's answer (GETGROUPBYID) carries the wallet's balance as "money". */
    private void showMoney(String groupId) {
        GroupModule.Group group = groups().byId(groupId);
        if (group != null) {
            group.extra.put("money", WalletModule.yuan(wallet(groupId).balance));
        }
    }

    private GroupModule groups() {
        return backend.module(GroupModule.class);
    }

    private WalletModule wallets() {
        return backend.module(WalletModule.class);
    }
}
