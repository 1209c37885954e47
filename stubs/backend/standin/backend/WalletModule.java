/*
 * Part of the backend stand-in: the users' wallets. Amounts are kept in fen and travel in yuan.
 * A wallet is opened with an SMS code (ValidCodeType WALLET) and a pay password; the module keeps
 * the balance and the statement, transfers, withdrawals and the fixed-price purchase (BUYFIXED).
 * Charging through Alipay or WeChat is billing, which is not rebuilt: a charge is recorded unpaid
 * and the balance stays; nothing here ever marks it paid.
 */
package standin.backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletModule {

    /** ValidCodeType WALLET. */
    static final String CODE_WALLET = "4";

    /** One line of a statement: signed fen, its label and time. */
    public static class Line {
        final long fen;
        final String title;
        final long time = System.currentTimeMillis();

        Line(long fen, String title) {
            this.fen = fen;
            this.title = title;
        }
    }

    private static class Wallet {
        /** Null while the wallet is not open; money credited before that waits in it. */
        String password;
        long balance;
        final List<Line> lines = new ArrayList<>();
    }

    /** A charge through a payment service; it stays unpaid (only a test may confirm one). */
    public static class Charge {
        public final String userId;
        public final long fen;
        public final String channel;
        public boolean paid;

        Charge(String userId, long fen, String channel) {
            this.userId = userId;
            this.fen = fen;
            this.channel = channel;
        }
    }

    private final Backend backend;
    private final Map<String, Wallet> wallets = new HashMap<>();
    private final Map<String, Charge> charges = new LinkedHashMap<>();
    private int nextCharge = 1;

    WalletModule(Backend backend) {
        this.backend = backend;
        backend.module(this);
        backend.action("CHECKANDGETUSERWALLET", call -> {
            AccountModule.User user = call.user();
            return isOpen(user.id) ? Backend.map("money", yuan(balance(user.id))) : null;
        });
        backend.action("OPENUSERWALLET", call -> {
            AccountModule.User user = call.user();
            if (isOpen(user.id)) {
                throw new Refusal("钱包已开通");
            }
            checkCode(user, call);
            String password = call.need("password");
            synchronized (this) {
                wallets.computeIfAbsent(user.id, id -> new Wallet()).password = password;
            }
            return null;
        });
        backend.action("GETUSERWALLETPWD", call -> {
            AccountModule.User user = call.user();
            Wallet wallet = open(user.id);
            checkCode(user, call);
            wallet.password = call.need("password");
            return null;
        });
        backend.action("SETUSERWALLETPWD", call -> {
            AccountModule.User user = call.user();
            checkPassword(user.id, call.str("oldPassword"));
            open(user.id).password = call.need("password");
            return null;
        });
        backend.action("VALIDWALLETPWD", call -> {
            checkPassword(call.user().id, call.str("password"));
            return null;
        });
        backend.action("WALLETCHARGEALI", call -> charge(call, "支付宝"));
        backend.action("USERWALLETCHARGEWX", call -> charge(call, "微信"));
        backend.action("WITHDRAWALUSERMONEY", call -> {
            AccountModule.User user = call.user();
            checkPassword(user.id, call.str("password"));
            pay(user.id, fen(call.str("money")), "提现");
            return null;
        });
        backend.action("TURNOUTWALLET", call -> {
            AccountModule.User user = call.user();
            checkPassword(user.id, call.str("password"));
            AccountModule.User target = backend.accounts().byMobile(call.need("mobile"));
            if (target == null) {
                throw new Refusal("该用户不存在");
            }
            if (target.id.equals(user.id)) {
                throw new Refusal("不能转账给自己");
            }
            if (!isOpen(target.id)) {
                throw new Refusal("对方还未开通个人钱包");
            }
            long fen = fen(call.str("money"));
            pay(user.id, fen, "转账给" + target.nickName);
            credit(target.id, fen, "收到" + user.nickName + "的转账");
            return Backend.map("nickName", target.nickName, "money", yuan(fen));
        });
        backend.action("LISTUSERWALLETDETAILS", call -> {
            AccountModule.User user = call.user();
            List<Line> lines;
            synchronized (this) {
                lines = new ArrayList<>(open(user.id).lines);
            }
            return call.page(statement(lines));
        });
        backend.action("BUYFIXED", call -> {
            AccountModule.User user = call.user();
            if (Boolean.TRUE.equals(user.extra.get("hasFixed"))) {
                throw new Refusal("您已永久开通该功能");
            }
            checkPassword(user.id, call.str("password"));
            pay(user.id, fen(String.valueOf(backend.accounts().config.get("fixedPrice"))), "永久开通群动态");
            user.extra.put("hasFixed", true);
            return backend.accounts().userJson(user);
        });
    }

    private void checkCode(AccountModule.User user, Call call) throws Refusal {
        if (!backend.checkSmsCode(user.mobile, CODE_WALLET, call.str("code"))) {
            throw new Refusal("验证码错误");
        }
    }

    /** A charge through a payment service: recorded unpaid, the balance stays. */
    private Object charge(Call call, String channel) throws Refusal {
        AccountModule.User user = call.user();
        open(user.id);
        long fen = fen(call.str("money"));
        String orderId;
        synchronized (this) {
            orderId = "C" + nextCharge++;
            charges.put(orderId, new Charge(user.id, fen, channel));
        }
        return Backend.map("orderId", orderId, "paid", "0");
    }

    public synchronized Charge charge(String orderId) {
        return charges.get(orderId);
    }

    /** The user's charges: order id → paid. */
    public synchronized Map<String, Boolean> charges(String userId) {
        Map<String, Boolean> result = new LinkedHashMap<>();
        charges.forEach((id, charge) -> {
            if (charge.userId.equals(userId)) {
                result.put(id, charge.paid);
            }
        });
        return result;
    }

    // ---- what other modules use ----

    public synchronized boolean isOpen(String userId) {
        Wallet wallet = wallets.get(userId);
        return wallet != null && wallet.password != null;
    }

    public synchronized long balance(String userId) {
        Wallet wallet = wallets.get(userId);
        return wallet == null ? 0 : wallet.balance;
    }

    /** Takes fen from an open wallet that holds them, with a statement line. */
    public synchronized void pay(String userId, long fen, String title) throws Refusal {
        Wallet wallet = open(userId);
        if (wallet.balance < fen) {
            throw new Refusal("余额不足");
        }
        wallet.balance -= fen;
        wallet.lines.add(new Line(-fen, title));
    }

    public synchronized void credit(String userId, long fen, String title) {
        Wallet wallet = wallets.computeIfAbsent(userId, id -> new Wallet());
        wallet.balance += fen;
        wallet.lines.add(new Line(fen, title));
    }

    /** Refuses an unopened wallet or a wrong pay password (error "512"). */
    public synchronized void checkPassword(String userId, String password) throws Refusal {
        if (!open(userId).password.equals(password)) {
            throw new Refusal("支付密码错误", "512");
        }
    }

    private synchronized Wallet open(String userId) throws Refusal {
        Wallet wallet = wallets.get(userId);
        if (wallet == null || wallet.password == null) {
            throw new Refusal("还未开通个人钱包");
        }
        return wallet;
    }

    // ---- amounts and statements ----

    /** A positive amount in yuan with at most two decimals, in fen. */
    public static long fen(String yuan) throws Refusal {
        try {
            BigDecimal value = new BigDecimal(yuan.trim()).movePointRight(2);
            if (value.signum() > 0 && value.stripTrailingZeros().scale() <= 0) {
                return value.longValueExact();
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new Refusal("请输入正确的金额");
    }

    public static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }

    /** Statement lines by month, newest first: dm (yyyyMM), allmoney and the month's details. */
    public static List<Object> statement(List<Line> lines) {
        Map<String, List<Line>> months = new LinkedHashMap<>();
        SimpleDateFormat month = new SimpleDateFormat("yyyyMM");
        for (int i = lines.size() - 1; i >= 0; i--) {
            Line line = lines.get(i);
            months.computeIfAbsent(month.format(new Date(line.time)), m -> new ArrayList<>()).add(line);
        }
        List<Object> result = new ArrayList<>();
        months.forEach((dm, monthLines) -> {
            long sum = 0;
            List<Object> details = new ArrayList<>();
            for (Line line : monthLines) {
                sum += line.fen;
                details.add(Backend.map("money", yuan(line.fen), "yl1", line.title, "createDate", String.valueOf(line.time)));
            }
            result.add(Backend.map("dm", dm, "allmoney", yuan(sum), "details", details));
        });
        return result;
    }
}
