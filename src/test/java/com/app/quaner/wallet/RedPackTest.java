/*
 * Drives red packets through the app's screens and its own requests. A sender charges a wallet and
 * sends a packet into a group, members grab it, and the code checks balances in fen, the detail
 * and record screens, and how the server splits the shares. The send, grab and shares helpers wrap
 * single requests. redPackIn learns each new packet's id from the group's chat messages, so it
 * must run after the chat client is logged in and before the next packet is sent.
 */
package com.app.quaner.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.app.quaner.R;
import com.app.quaner.activity.MyPrivateWalletRecordActivity;
import com.app.quaner.activity.QuanerWalletActivity;
import com.app.quaner.activity.QuanerWalletDetailActivity;
import com.app.quaner.activity.SendRedPackActivity;
import com.app.quaner.adapter.QuanerWalletRecordAdapter;
import com.app.quaner.bean.RedPackDetailBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GrabRedPackInfoBean;
import com.app.quaner.net.request.SendRedPackBean;
import com.app.quaner.net.response.GetRedPackInfoResponseBean;
import com.app.quaner.net.response.GetRedPackInfoResponseParam;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;
import com.app.quaner.utils.PreManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Amounts are typed in yuan, and balance() is compared in fen: charging 30 and sending 10 leaves
 * 2000.
 */
public class RedPackTest extends WalletAppTest {

    /** The red packets seen in the chats so far. */
    private static final List<String> RED_IDS = new ArrayList<>();

    @Test
    public void aRedPacketSentFromTheGroupWalletIsGrabbedAndShownInTheRecords() {
        LoginOrRegisterResponseInfoBean friend = newUser();
        // Created after the friend so that the user is the one the screens act for, as the later
        // switch to logIn(friend) shows.
        LoginOrRegisterResponseInfoBean user = newUser();
        openWallet(user);
        chargePaid(user, "30");
        String hxGroupId = createGroup(friend);
        // The chat client logs in again after the group exists, so the group's menu and its
        // red-packet message reach this client.
        chatLogin(user);
        QuanerWalletActivity groupWallet = fromChatMenu(hxGroupId, R.id.rl_wallet, QuanerWalletActivity.class);
        click(groupWallet, R.id.tv_redpack);
        SendRedPackActivity send = opened(groupWallet, SendRedPackActivity.class);
        type(send, R.id.edt_money, "10");
        click(send, R.id.btn_send);
        // The first tap has only the amount, so it is refused with a toast and nothing is sent;
        // count and pay password are typed before the second tap.
        waitForToast("请输入完整");
        type(send, R.id.edt_count, "2");
        type(send, R.id.edt_pwd, PAY_PWD);
        click(send, R.id.btn_send);
        waitForToast("红包已发出");
        assertTrue(send.isFinishing());
        // 30 yuan charged minus 10 sent is 20 yuan, or 2000 fen.
        assertEquals(2000, balance(user));

        logIn(friend);
        // The id is read from the user's chat, which is still logged in, while requests now act
        // for the friend.
        String redId = redPackIn(hxGroupId);
        assertTrue(grab(redId).isSuccess());
        QuanerWalletDetailActivity detail = Robolectric.buildActivity(QuanerWalletDetailActivity.class,
                new Intent(app(), QuanerWalletDetailActivity.class).putExtra(QuanerWalletDetailActivity.KEY_ID, redId)).setup().get();
        // One of the two packets is taken, so the counter reads 1/2 once the detail has loaded.
        waitForText(detail, R.id.tv_faqi_percent, "1/2");
        assertEquals(user.getNickName(), text(detail, R.id.tv_faqi));
        // The friend had nothing before the grab, so the whole balance is the share. It is turned
        // from fen to yuan (for example 437 becomes 4.37) and formatted with the app's helper
        // before it is compared with the screen.
        String share = CommonUtils.getFromXiaoShu("" + (Float.valueOf(String.valueOf(balance(friend))) / 100), 3);
        assertEquals(share, text(detail, R.id.tv_me_money));

        click(detail, R.id.ll_look);
        MyPrivateWalletRecordActivity records = opened(detail, MyPrivateWalletRecordActivity.class);
        waitFor(() -> rows(records, R.id.lv_record) == 1);
        waitForText(records, R.id.tv_statics, "共收到1个红包，" + share + "元");

        // Clears the stored login user, so the detail screen must still load the packet and list
        // its one grab without a logged-in user.
        PreManager.put(app(), "LOGIN_USER_KEY", null);
        QuanerWalletDetailActivity noUser = Robolectric.buildActivity(QuanerWalletDetailActivity.class,
                new Intent(app(), QuanerWalletDetailActivity.class).putExtra(QuanerWalletDetailActivity.KEY_ID, redId)).setup().get();
        waitForText(noUser, R.id.tv_faqi_percent, "1/2");
        assertEquals(1, rows(noUser, R.id.lv_quanerwalletdetail));
    }

    @Test
    public void aReusedRowOfTheSharesShowsNothingOfTheShareBefore() {
        // The first row is drawn with every field and a portrait set on it, then reused for a bean
        // that has only a nick name.
        View share = reused(new QuanerWalletRecordAdapter(app(), List.of(
                fromJson("{nickName: '甲', portraitUrl: 'upload/a.png', money: '250', lastUpdateDate: '1767225600000'}", RedPackDetailBean.class),
                fromJson("{nickName: '乙'}", RedPackDetailBean.class))));
        // Money and time must both be emptied, not carried over from the first item, so their
        // joined text is empty.
        assertEquals("", text(share, R.id.tv_money) + text(share, R.id.tv_time));
        // The portrait set on the reused row has to be replaced by the default head drawable.
        assertEquals(R.drawable.icon_quaner_head, shadowOf(((ImageView) share.findViewById(R.id.iv_head)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachMemberGrabsOnceAndTheSharesSumToTheTotal() {
        List<LoginOrRegisterResponseInfoBean> members = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            members.add(newUser());
        }
        LoginOrRegisterResponseInfoBean outsider = newUser();
        LoginOrRegisterResponseInfoBean sender = newUser();
        openWallet(sender);
        chargePaid(sender, "5");
        String hxGroupId = createGroup(members.toArray(new LoginOrRegisterResponseInfoBean[0]));
        String groupId = groupId(hxGroupId);
        chatLogin(sender);
        // Arguments are money, count, type and password. With type "1" the shares are uneven but
        // sum to the total; with "0" they are split evenly.
        assertTrue(send(groupId, "1", "3", "1", PAY_PWD).isSuccess());
        String random = redPackIn(hxGroupId);
        assertTrue(send(groupId, "1", "3", "0", PAY_PWD).isSuccess());
        String even = redPackIn(hxGroupId);

        // The sender is a group member too, so the sender's grab takes one of the three shares of
        // each packet.
        assertTrue(grab(random).isSuccess());
        assertTrue(grab(even).isSuccess());
        // Members 0 and 1 take the second and third shares, which leaves both packets empty.
        for (int i = 0; i < 2; i++) {
            logIn(members.get(i));
            assertTrue(grab(random).isSuccess());
            assertTrue(grab(even).isSuccess());
        }
        // Member 1 is still logged in, so a second grab is refused as a repeat rather than as an
        // empty packet.
        assertEquals("你已经抢过这个红包了", grab(random).getFailMessage());
        logIn(members.get(2));
        // Member 2 has not grabbed yet, so the refusal comes from the packet being empty.
        assertEquals("红包已抢完", grab(random).getFailMessage());
        logIn(outsider);
        // The outsider is not in the group, and the grab must fail.
        assertFalse(grab(random).isSuccess());

        logIn(sender);
        List<Long> randomShares = shares(random);
        assertEquals(3, randomShares.size());
        // 1 yuan is 100 fen, so the random shares must add up to exactly 100, with at least 1 fen
        // each.
        assertEquals(100, randomShares.stream().mapToLong(Long::longValue).sum());
        assertTrue(randomShares.stream().allMatch(fen -> fen >= 1));
        List<Long> evenShares = shares(even);
        // The server's order of details is not fixed, so the list is sorted before it is compared.
        evenShares.sort(null);
        // 100 fen over 3 shares is 33 with 1 fen left over, and that fen goes to one share, giving
        // 33, 33, 34.
        assertEquals(List.of(33L, 33L, 34L), evenShares);
    }

    @Test
    public void aRedPacketBeyondTheBalanceOrWithAWrongPayPasswordIsNotSent() {
        LoginOrRegisterResponseInfoBean friend = newUser();
        LoginOrRegisterResponseInfoBean sender = newUser();
        openWallet(sender);
        chargePaid(sender, "5");
        String groupId = groupId(createGroup(friend));
        // The balance is 500 fen, so 5.01 yuan (501 fen) is one fen too much.
        assertEquals("余额不足", send(groupId, "5.01", "2", "1", PAY_PWD).getFailMessage());
        assertEquals("支付密码错误", send(groupId, "1", "2", "1", "000000").getFailMessage());
        // 0.01 yuan split over 2 packets would give half a fen each, below the minimum per packet.
        assertEquals("每个红包至少0.01元", send(groupId, "0.01", "2", "0", PAY_PWD).getFailMessage());
        // None of the three refusals may take money, so the balance stays at the 500 fen charged.
        assertEquals(500, balance(sender));
    }

    /**
     * Sends as whoever is logged in; money is in yuan, and type "1" or "0" picks a random or an
     * even split.
     */
    private static Event send(String groupId, String money, String count, String type, String password) {
        SendRedPackBean bean = new SendRedPackBean();
        bean.setFriendGroupId(groupId);
        bean.setMoney(money);
        bean.setCount(count);
        bean.setType(type);
        bean.setPassword(password);
        return request(EventCode.HTTP_SENDREDPACK, ActionType.SENDREDPACK, bean);
    }

    /** Grabs the packet as the chat's red-packet message does. */
    private static Event grab(String redId) {
        GrabRedPackInfoBean bean = new GrabRedPackInfoBean();
        bean.setRedId(redId);
        return request(EventCode.HTTP_GRABREDPACK, ActionType.GRABREDPACK, bean);
    }

    /** The id of the newest red-packet message in the group chat, as the chat-logged-in user receives it. */
    private static String redPackIn(String hxGroupId) {
        // The number of known ids before waiting. The wait ends only when at least one id not seen
        // before appears, and the last id added is returned. So each call expects exactly one new
        // packet since the previous call.
        int seen = RED_IDS.size();
        waitFor(() -> {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(hxGroupId, EMConversation.EMConversationType.GroupChat);
            // The conversation may not exist until the first group message arrives, so the wait
            // goes on.
            if (conversation == null) {
                return false;
            }
            for (EMMessage message : conversation.getAllMessages()) {
                String id = message.getStringAttribute("redId", null);
                // Only messages marked as red packets that carry an id count, and known ids are
                // skipped, so repeated passes over the same messages add nothing.
                if ("RedPack".equals(message.getStringAttribute("type", null)) && id != null && !RED_IDS.contains(id)) {
                    RED_IDS.add(id);
                }
            }
            return RED_IDS.size() > seen;
        });
        return RED_IDS.get(RED_IDS.size() - 1);
    }

    private static List<Long> shares(String redId) {
        GrabRedPackInfoBean bean = new GrabRedPackInfoBean();
        bean.setRedId(redId);
        Event event = request(EventCode.HTTP_GETREDPACKINFO, ActionType.GETREDPACKINFO, bean);
        // Reads the first info entry of the first return parameter; each detail's money is an
        // integer number of fen, as the 100-fen sum check relies on.
        GetRedPackInfoResponseBean info = ((GetRedPackInfoResponseParam) event.getReturnParamAtIndex(0)).getInfo().get(0);
        List<Long> shares = new ArrayList<>();
        for (RedPackDetailBean detail : info.getDetails()) {
            shares.add(Long.valueOf(detail.getMoney()));
        }
        return shares;
    }
}
