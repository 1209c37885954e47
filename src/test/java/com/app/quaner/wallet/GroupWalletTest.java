/*
 * Exercises a group's wallet as an owner and one member use it. The owner assigns payables that
 * members pay into the wallet, donates to members, turns money out to himself, and shares the
 * balance once members authorise it; the backend also rejects overdrafts, wrong passwords and
 * non-owners. Screens are driven through clicks, while fill and turnOut send the same requests
 * directly. logIn switches which user the next requests act as, so the order of logIn calls
 * decides who each step is done by.
 */
package com.app.quaner.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.quaner.R;
import com.app.quaner.activity.GroupWalletUserYsActivity;
import com.app.quaner.activity.MyPrivateWalletActivity;
import com.app.quaner.activity.QuanerWalletActivity;
import com.app.quaner.activity.WalletUserActivity;
import com.app.quaner.adapter.ShouQuanUserAdapter;
import com.app.quaner.adapter.WalletUserAdapter;
import com.app.quaner.bean.AssignStatusUserBean;
import com.app.quaner.bean.PrivateWalletYingFuBean;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.GroupWalletBean;
import com.app.quaner.net.request.YfPayBean;
import com.app.quaner.net.response.GetGroupUsersResponseBean;
import com.app.quaner.net.response.ListUserWalletYfResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Each test creates fresh users and a two-person group of owner and member, so the balances start
 * from what the test charges.
 */
public class GroupWalletTest extends WalletAppTest {

    @Test
    public void membersPayWhatTheOwnerAssignsThem() {
        LoginOrRegisterResponseInfoBean member = newUser();
        openWallet(member);
        chargePaid(member, "20");
        LoginOrRegisterResponseInfoBean owner = newUser();
        openWallet(owner);
        String hxGroupId = createGroup(member);
        chatLogin(owner);
        QuanerWalletActivity groupWallet = fromChatMenu(hxGroupId, R.id.rl_wallet, QuanerWalletActivity.class);
        // The new group wallet starts empty.
        waitForText(groupWallet, R.id.tv_money, "余额 0元");

        click(groupWallet, R.id.tv_assign);
        WalletUserActivity assign = opened(groupWallet, WalletUserActivity.class);
        View row = memberRow(assign, member);
        tap(row.findViewById(R.id.iv_select));
        // Confirming a selected member without an amount is refused with a toast naming that
        // member.
        click(assign, R.id.btn_conform);
        waitForToast("请输入" + member.getNickName() + "的金额");
        ((EditText) row.findViewById(R.id.edt_money)).setText("15");
        type(assign, R.id.edt_description, "聚餐");
        click(assign, R.id.btn_conform);
        waitForToast("已记入成员的应付款");

        click(groupWallet, R.id.tv_ys);
        // The owner's receivables list holds the one assigned payable, and urging from its records
        // reminds the member.
        waitFor(() -> rows(groupWallet, R.id.lv_wallet) == 1);
        ListView receivables = groupWallet.findViewById(R.id.lv_wallet);
        receivables.performItemClick(row(receivables, 0), 0, 0);
        GroupWalletUserYsActivity records = opened(groupWallet, GroupWalletUserYsActivity.class);
        waitFor(() -> rows(records, R.id.lv_ys) == 1);
        click(records, R.id.btn_urge);
        waitForToast("已提醒");

        logIn(member);
        MyPrivateWalletActivity wallet = Robolectric.setupActivity(MyPrivateWalletActivity.class);
        click(wallet, R.id.tv_yingfu);
        waitFor(() -> rows(wallet, R.id.lv_wallet) == 1);
        ListView payables = wallet.findViewById(R.id.lv_wallet);
        payables.performItemClick(row(payables, 0), 0, 0);
        type(wallet, R.id.edt_pwd, PAY_PWD);
        click(wallet, R.id.btn_pay);
        waitForToast("支付成功");
        // The balance is checked in hundredths of a yuan: 20 charged less 15 paid leaves 5 yuan,
        // read as 500.
        assertEquals(500, balance(member));

        logIn(owner);
        QuanerWalletActivity again = groupWalletOf(groupId(hxGroupId));
        // The paid 15 yuan lands in the group wallet, and its flow list holds one record.
        waitForText(again, R.id.tv_money, "余额 15元");
        click(again, R.id.tv_liushui);
        waitFor(() -> rows(again, R.id.lv_wallet) == 1);
    }

    @Test
    public void theOwnerDonatesAndTurnsOutAndMembersAuthoriseAShare() {
        LoginOrRegisterResponseInfoBean member = newUser();
        openWallet(member);
        chargePaid(member, "10");
        LoginOrRegisterResponseInfoBean owner = newUser();
        openWallet(owner);
        String groupId = groupId(createGroup(member));
        // After fill, the member has paid 10 of the 10 charged, and the group holds 10 yuan.
        fill(groupId, member, owner, "10");
        QuanerWalletActivity groupWallet = groupWalletOf(groupId);
        waitForText(groupWallet, R.id.tv_money, "余额 10元");

        click(groupWallet, R.id.tv_donate);
        WalletUserActivity donate = opened(groupWallet, WalletUserActivity.class);
        View row = memberRow(donate, member);
        tap(row.findViewById(R.id.iv_select));
        ((EditText) row.findViewById(R.id.edt_money)).setText("2");
        type(donate, R.id.edt_pwd, PAY_PWD);
        click(donate, R.id.btn_conform);
        waitForToast("赠送成功");
        // The donation of 2 yuan reaches the member's empty wallet as 200.
        assertEquals(200, balance(member));

        type(groupWallet, R.id.edt_money, "3");
        type(groupWallet, R.id.edt_pwd, PAY_PWD);
        click(groupWallet, R.id.tv_turnout);
        confirmPayResult(groupWallet);
        waitForToast("成功向" + owner.getNickName() + "转账3元，请到个人钱包查看");
        // Turning out 3 yuan credits the owner 300 and leaves the group 10 − 2 − 3 = 5 yuan.
        assertEquals(300, balance(owner));

        type(groupWallet, R.id.edt_per, "100");
        click(groupWallet, R.id.tv_setting);
        waitForToast("设置成功");
        click(groupWallet, R.id.tv_share);
        waitForToast("已发起分享，等待群成员授权");
        click(groupWallet, R.id.tv_assignstatus);
        waitFor(() -> rows(groupWallet, R.id.lv_wallet) == 2);
        ListView status = groupWallet.findViewById(R.id.lv_wallet);
        // Only rows whose reminder button is enabled are tapped; at least one must be enabled for
        // the toast to appear.
        for (int i = 0; i < 2; i++) {
            View each = row(status, i);
            if (each.findViewById(R.id.btn_tishi).isEnabled()) {
                tap(each.findViewById(R.id.btn_tishi));
            }
        }
        waitForToast("已提醒");

        logIn(member);
        MyPrivateWalletActivity wallet = Robolectric.setupActivity(MyPrivateWalletActivity.class);
        click(wallet, R.id.tv_shouquan);
        waitFor(() -> rows(wallet, R.id.lv_wallet) == 1);
        tap(row(wallet.findViewById(R.id.lv_wallet), 0).findViewById(R.id.btn_shouquan));
        waitForToast("已授权");
        // Sharing 100 splits the remaining 5 yuan between the two members once the member
        // authorises: 250 each, on top of 200 and 300.
        assertEquals(200 + 250, balance(member));
        assertEquals(300 + 250, balance(owner));
    }

    @Test
    public void onlyTheOwnerChangesTheGroupWalletAndNeverBeyondItsBalance() {
        LoginOrRegisterResponseInfoBean member = newUser();
        openWallet(member);
        chargePaid(member, "10");
        LoginOrRegisterResponseInfoBean owner = newUser();
        openWallet(owner);
        String groupId = groupId(createGroup(member));
        // The member pays 4 of the 10 charged, leaving 6 yuan personally and 4 in the group.
        fill(groupId, member, owner, "4");

        // 4.01 is just over the group's 4 yuan, so it is refused; a wrong password is refused even
        // for 1 yuan.
        assertEquals("群钱包余额不足", turnOut(groupId, "4.01", PAY_PWD).getFailMessage());
        assertEquals("支付密码错误", turnOut(groupId, "1", "000000").getFailMessage());
        GroupWalletBean setting = walletBean(groupId);
        setting.setAssignPer("100");
        assertTrue(request(EventCode.HTTP_GROUPWALLETSETTING, ActionType.GROUPWALLETSETTING, setting).isSuccess());
        assertTrue(request(EventCode.HTTP_GROUPWALLETSHARE, ActionType.GROUPWALLETSHARE, walletBean(groupId)).isSuccess());
        // While the share is waiting for authorisation, even 1 yuan cannot be turned out.
        assertEquals("群钱包余额不足", turnOut(groupId, "1", PAY_PWD).getFailMessage());

        logIn(member);
        // Logged in as the member, turning out, assigning and changing the setting are all
        // refused.
        assertEquals("只有群主可以操作群钱包", turnOut(groupId, "1", PAY_PWD).getFailMessage());
        GroupWalletBean assign = walletBean(groupId);
        assign.setUsers(List.of(new GroupWalletBean.User(owner.getId(), "1")));
        assertEquals("只有群主可以操作群钱包", request(EventCode.HTTP_ASSIGNGROUPWALLET, ActionType.ASSIGNGROUPWALLET, assign).getFailMessage());
        assertFalse(request(EventCode.HTTP_GROUPWALLETSETTING, ActionType.GROUPWALLETSETTING, setting).isSuccess());
        MyPrivateWalletActivity wallet = Robolectric.setupActivity(MyPrivateWalletActivity.class);
        click(wallet, R.id.tv_shouquan);
        waitFor(() -> rows(wallet, R.id.lv_wallet) == 1);
        // The member ignores the share instead of authorising it.
        tap(row(wallet.findViewById(R.id.lv_wallet), 0).findViewById(R.id.tv_hulve));
        waitForToast("已忽略");

        logIn(owner);
        // Once the share is ignored, the owner can turn out the whole 4 yuan. Nothing was shared,
        // so the member keeps 600.
        assertTrue(turnOut(groupId, "4", PAY_PWD).isSuccess());
        assertEquals(400, balance(owner));
        assertEquals(600, balance(member));
    }

    @Test
    public void aReusedRowOfTheMembersOrTheAuthorisationsShowsNothingOfTheUserBefore() {
        // Each adapter holds a named item and then an empty one. The row checked must show an
        // empty name, and for authorisations the default avatar, rather than what the named item
        // left behind.
        View member = reused(new WalletUserAdapter(app(), List.of(
                fromJson("{userNick: '甲'}", GetGroupUsersResponseBean.class), fromJson("{}", GetGroupUsersResponseBean.class))));
        assertEquals("", text(member, R.id.tv_name));

        View user = reused(new ShouQuanUserAdapter(app(), List.of(
                fromJson("{nickName: '甲', portraitUrl: 'upload/a.png'}", AssignStatusUserBean.class), fromJson("{}", AssignStatusUserBean.class))));
        assertEquals("", text(user, R.id.tv_name));
        assertEquals(R.drawable.ease_default_avatar, shadowOf(((ImageView) user.findViewById(R.id.iv_head)).getDrawable()).getCreatedFromResId());
    }

    /** The member's row of the members list, once it came. */
    private static View memberRow(WalletUserActivity screen, LoginOrRegisterResponseInfoBean member) {
        // The group has two people, the owner and the member, so the list is complete at two rows.
        // The row is found by id, not by position, and an AssertionError is thrown if the member
        // is absent.
        ListView users = screen.findViewById(R.id.lv_user);
        waitFor(() -> users.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            if (member.getId().equals(((GetGroupUsersResponseBean) users.getAdapter().getItem(i)).getId())) {
                return row(users, i);
            }
        }
        throw new AssertionError("no row of the member");
    }

    private static QuanerWalletActivity groupWalletOf(String groupId) {
        // Opens the group wallet screen directly for the group id, without going through the chat
        // menu.
        return Robolectric.buildActivity(QuanerWalletActivity.class,
                new Intent(app(), QuanerWalletActivity.class).putExtra(QuanerWalletActivity.KEY_ID, groupId)).setup().get();
    }

    /**
     * A request bean carrying only the group id; callers add the amount, password, users or share
     * setting.
     */
    private static GroupWalletBean walletBean(String groupId) {
        GroupWalletBean bean = new GroupWalletBean();
        bean.setFriendGroupId(groupId);
        return bean;
    }

    /** The owner assigns the member the amount and the member pays it; the owner is logged in after. */
    private static void fill(String groupId, LoginOrRegisterResponseInfoBean member, LoginOrRegisterResponseInfoBean owner, String yuan) {
        // Assigns as the owner, then pays as the member. The member's first payable is the one
        // paid, so the member must have no other open payables.
        GroupWalletBean assign = walletBean(groupId);
        assign.setUsers(List.of(new GroupWalletBean.User(member.getId(), yuan)));
        assertTrue(request(EventCode.HTTP_ASSIGNGROUPWALLET, ActionType.ASSIGNGROUPWALLET, assign).isSuccess());
        logIn(member);
        Event payables = request(EventCode.HTTP_LISTUSERWALLETYF, ActionType.LISTUSERWALLETYF, new EmptyInfoBean());
        PrivateWalletYingFuBean payable = ((ListUserWalletYfResponseParams) payables.getReturnParamAtIndex(0)).getInfo().get(0);
        YfPayBean pay = new YfPayBean();
        pay.setIds(payable.getId());
        pay.setPassword(PAY_PWD);
        assertTrue(request(EventCode.HTTP_USERWALLETYFPAY, ActionType.USERWALLETYFPAY, pay).isSuccess());
        logIn(owner);
    }

    /**
     * Returns the request's Event so callers can check either success or the failure message.
     */
    private static Event turnOut(String groupId, String money, String password) {
        GroupWalletBean bean = walletBean(groupId);
        bean.setMoney(money);
        bean.setPassword(password);
        return request(EventCode.HTTP_GROUPWALLETTURNOUT, ActionType.GROUPWALLETTURNOUT, bean);
    }
}
