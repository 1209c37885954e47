/*
 * Checks the group welfare fund. The owner pays money in from the wallet after confirming the
 * rules, and members apply to withdraw or to get goods. The owner approves or refuses each
 * application through a dialog on the approval screen, and closing the fund returns what is left;
 * the ranks list who received most. Roles change through logIn, and each request or screen acts
 * for whoever is logged in at that moment. openFund and withdrawApproved set up funds and approved
 * withdrawals with requests, and approve answers the one pending application on screen.
 */
package com.app.quaner.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.GropWelfareActivity;
import com.app.quaner.activity.GropWelfareAuthActivity;
import com.app.quaner.activity.GropWelfareRuleActivity;
import com.app.quaner.activity.WelfareByGoodsActivity;
import com.app.quaner.activity.WelfareGoodsActivity;
import com.app.quaner.activity.WelfareLiuShuiActivity;
import com.app.quaner.activity.WelfareRanksActivity;
import com.app.quaner.adapter.WelfareLiuShuiAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.WelfareHandleApplyBean;
import com.app.quaner.net.request.WelfareInfoBean;
import com.app.quaner.net.response.ListGroupWelfareApplyResponseParams;
import com.app.quaner.net.response.ListGroupWelfareResponseParams.ListGroupWelfareBean;
import com.app.quaner.net.response.ListWelfareRanksResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.view.WelfareAuthDialog;
import com.app.quaner.wallet.WalletAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class WelfareTest extends WalletAppTest {

    @Test
    public void theOwnerOpensTheFundAfterTheRulesAndApprovesAWithdrawal() {
        LoginOrRegisterResponseInfoBean member = newUser();
        openWallet(member);
        LoginOrRegisterResponseInfoBean owner = newUser();
        openWallet(owner);
        chargePaid(owner, "100");
        String hxGroupId = createGroup(member);
        chatLogin(owner);
        GropWelfareActivity welfare = fromChatMenu(hxGroupId, R.id.rl_welfare, GropWelfareActivity.class);
        waitForText(welfare, R.id.tv_status, "福利未开启");
        click(welfare, R.id.tv_open);
        // Opening with no amount or password is refused with a toast.
        waitForToast("请输入福利金金额和支付密码");
        type(welfare, R.id.edt_money, "50");
        type(welfare, R.id.edt_pwd, PAY_PWD);
        click(welfare, R.id.tv_open);
        // With both fields typed, the screen starts the rules screen for a result and asks it to
        // show its select control.
        Intent started = shadowOf(welfare).getNextStartedActivityForResult().intent;
        assertTrue(started.getBooleanExtra("showSelect", false));
        GropWelfareRuleActivity rule = Robolectric.buildActivity(GropWelfareRuleActivity.class, started).setup().get();
        click(rule, R.id.sure);
        // The rules screen's result code is handed back by hand, since the welfare screen only
        // opens the fund once it gets that result.
        shadowOf(welfare).receiveResult(started, shadowOf(rule).getResultCode(), null);
        waitForToast("福利已开启");
        waitForText(welfare, R.id.tv_money, "福利金 50元");
        // The owner charged 100 yuan and put 50 into the fund, leaving 5000 fen.
        assertEquals(5000, balance(owner));

        String groupId = groupId(hxGroupId);
        logIn(member);
        GropWelfareActivity asMember = screen(GropWelfareActivity.class, GropWelfareActivity.KEY_ID, groupId);
        type(asMember, R.id.edt_withdraw, "10");
        click(asMember, R.id.tv_withdraw);
        waitForToast("已提交申请，等待群主审批");
        // The pending 10 yuan is held apart, so 40 of the 50 is shown as available.
        waitForText(asMember, R.id.tv_available, "可用 40元");

        logIn(owner);
        // The owner's welfare screen from before is reused after switching users.
        click(welfare, R.id.tv_auth);
        GropWelfareAuthActivity auth = opened(welfare, GropWelfareAuthActivity.class);
        waitForText(auth, R.id.tv_mark, "待审批1条：" + member.getNickName() + "申请提取福利金10元");
        approve(auth, R.id.tv_agree);
        waitForToast("已同意授权");
        waitForText(auth, R.id.tv_mark, "暂无待审批的申请");
        // The member had nothing before, so the 10 yuan paid out shows as 1000 fen.
        assertEquals(1000, balance(member));

        click(welfare, R.id.tv_close);
        waitForToast("福利已关闭，余额已退回");
        waitForText(welfare, R.id.tv_status, "福利未开启");
        // Closing returns the 40 left in the fund: 5000 + 4000 = 9000 fen.
        assertEquals(9000, balance(owner));
    }

    @Test
    public void goodsAreAskedForApprovedAndShownInTheRecordsAndRanks() {
        LoginOrRegisterResponseInfoBean member = newUser();
        LoginOrRegisterResponseInfoBean owner = newUser();
        String groupId = openFund(owner, member, "200");

        logIn(member);
        GropWelfareActivity welfare = screen(GropWelfareActivity.class, GropWelfareActivity.KEY_ID, groupId);
        click(welfare, R.id.tv_goods);
        WelfareGoodsActivity goods = opened(welfare, WelfareGoodsActivity.class);
        // The goods list loads asynchronously and is expected to hold three items.
        waitFor(() -> rows(goods, R.id.lv_goods) == 3);
        ListView list = goods.findViewById(R.id.lv_goods);
        // row() builds a fresh view for position 2, and tapping its buy button opens the buy
        // screen for that item, whose title is then checked.
        tap(row(list, 2).findViewById(R.id.buy));
        WelfareByGoodsActivity buy = opened(goods, WelfareByGoodsActivity.class);
        waitForText(buy, R.id.tv_goods_title, "户外背包");
        click(buy, R.id.btn_buy);
        waitForToast("已提交申请，等待群主审批");
        tap(row(list, 0).findViewById(R.id.buy));
        WelfareByGoodsActivity second = opened(goods, WelfareByGoodsActivity.class);
        click(second, R.id.btn_buy);
        waitForToast("已提交申请，等待群主审批");

        logIn(owner);
        GropWelfareAuthActivity auth = screen(GropWelfareAuthActivity.class, "groupId", groupId);
        // Two applications are pending, and the one for the item from position 2 is the one shown
        // first.
        waitForText(auth, R.id.tv_mark, "待审批2条：" + member.getNickName() + "申请兑换户外背包");
        approve(auth, R.id.tv_agree);
        waitForToast("已同意授权");
        // After the first approval, the item from position 0 is the one left pending, and it is
        // refused.
        waitForText(auth, R.id.tv_mark, "待审批1条：" + member.getNickName() + "申请兑换保温杯");
        approve(auth, R.id.tv_refuse);
        waitForToast("已拒绝授权");

        WelfareLiuShuiActivity records = screen(WelfareLiuShuiActivity.class, "groupId", groupId);
        waitFor(() -> rows(records, R.id.lv_liushui) == 3);
        // Three beans are given, but reused draws only the first two, so the filled row's view is
        // reused for an empty bean.
        View reused = reused(new WelfareLiuShuiAdapter(records, List.of(
                fromJson("{mark: '户外背包', createDate: '1767225600000', money: '-20'}", ListGroupWelfareBean.class),
                fromJson("{}", ListGroupWelfareBean.class), fromJson("{}", ListGroupWelfareBean.class))));
        assertEquals("", text(reused, R.id.info) + text(reused, R.id.time) + text(reused, R.id.price));

        WelfareRanksActivity ranks = Robolectric.setupActivity(WelfareRanksActivity.class);
        ListView board = ranks.findViewById(R.id.lv_ranks);
        // The ranks load asynchronously, so every row is rebuilt on each pass until one shows the
        // member's nick name.
        waitFor(() -> {
            for (int i = 0; i < board.getAdapter().getCount(); i++) {
                if (member.getNickName().equals(((TextView) row(board, i).findViewById(R.id.totay_name)).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void onlyTheOwnerOpensClosesAndApproves() {
        LoginOrRegisterResponseInfoBean member = newUser();
        openWallet(member);
        chargePaid(member, "100");
        LoginOrRegisterResponseInfoBean owner = newUser();
        String groupId = openFund(owner, member, "20");

        logIn(member);
        WelfareInfoBean open = bean(groupId);
        open.setMoney("10");
        open.setPassword(PAY_PWD);
        // The open and close requests both come from a member who is not the owner and must be
        // refused.
        assertEquals("只有群主可以开启或关闭福利", request(EventCode.HTTP_OPENGROUPWELFAARE, ActionType.OPENGROUPWELFAARE, open).getFailMessage());
        assertEquals("只有群主可以开启或关闭福利", request(EventCode.HTTP_CLOSEGROUPWELFAARE, ActionType.CLOSEGROUPWELFAARE, bean(groupId)).getFailMessage());
        WelfareInfoBean withdraw = bean(groupId);
        withdraw.setMoney("5");
        // A member's withdrawal is only an application and does not need the owner.
        assertTrue(request(EventCode.HTTP_WITHDRAWWELFARE, ActionType.WITHDRAWWELFARE, withdraw).isSuccess());
        Event applies = request(EventCode.HTTP_LISTGROUPWELFAREAPPLY, ActionType.LISTGROUPWELFAREAPPLY, bean(groupId));
        // The log id of the application that was just made: first info entry, first user.
        String logId = ((ListGroupWelfareApplyResponseParams) applies.getReturnParamAtIndex(0)).getInfo().get(0).getUsers().get(0).getLog_id();
        WelfareHandleApplyBean handle = new WelfareHandleApplyBean();
        handle.setFlag(1);
        handle.setLogId(logId);
        // Flag 1 is sent with the member logged in, and the approval is refused because only the
        // owner may approve.
        assertEquals("只有群主可以审批", request(EventCode.HTTP_HANDLEAPPLY, ActionType.HANDLEAPPLY, handle).getFailMessage());
        // The member's 100 yuan charge (10000 fen) is untouched, since the application was never
        // approved.
        assertEquals(10000, balance(member));
    }

    @Test
    public void whatTheFundDoesNotHoldApartFromPendingApplicationsIsRefused() {
        LoginOrRegisterResponseInfoBean member = newUser();
        LoginOrRegisterResponseInfoBean owner = newUser();
        String groupId = openFund(owner, member, "100");

        logIn(member);
        WelfareInfoBean withdraw = bean(groupId);
        withdraw.setMoney("70");
        // 70 of the 100 is now held for the pending application, leaving 30 free.
        assertTrue(request(EventCode.HTTP_WITHDRAWWELFARE, ActionType.WITHDRAWWELFARE, withdraw).isSuccess());
        WelfareInfoBean goods = bean(groupId);
        goods.setGoodsId("2");
        // The goods item costs more than the 30 left once pending applications are set aside.
        assertEquals("福利金不足", request(EventCode.HTTP_BUYWELFAREGOODS, ActionType.BUYWELFAREGOODS, goods).getFailMessage());
        withdraw.setMoney("30.01");
        // 30.01 is one fen over the 30 left.
        assertEquals("福利金不足", request(EventCode.HTTP_WITHDRAWWELFARE, ActionType.WITHDRAWWELFARE, withdraw).getFailMessage());
        withdraw.setMoney("30");
        // Exactly the 30 left is allowed, so the limit includes the amount still free.
        assertTrue(request(EventCode.HTTP_WITHDRAWWELFARE, ActionType.WITHDRAWWELFARE, withdraw).isSuccess());
    }

    @Test
    public void theRanksOrderUsersByTheWelfareTheyReceived() {
        LoginOrRegisterResponseInfoBean less = newUser();
        LoginOrRegisterResponseInfoBean more = newUser();
        LoginOrRegisterResponseInfoBean owner = newUser();
        String groupId = openFund(owner, List.of(less, more), "5000");
        withdrawApproved(groupId, owner, less, "2000");
        // Approved in this order, more ends up with 2500 and less with 2000, both from the same
        // fund.
        withdrawApproved(groupId, owner, more, "2500");

        ListWelfareRanksResponseParams.ListWelfareRanksBean ranks = ranked();
        // The today board and the total board must both put the larger amount first, with money in
        // yuan.
        for (List<ListWelfareRanksResponseParams.RanksBean> board : List.of(ranks.getToday(), ranks.getTotal())) {
            assertEquals(more.getNickName(), board.get(0).getNick_name());
            assertEquals("2500", board.get(0).getMoney());
            assertEquals(less.getNickName(), board.get(1).getNick_name());
        }
    }

    /** The owner opens the group's fund with the amount; a group of the owner and the members. */
    private static String openFund(LoginOrRegisterResponseInfoBean owner, LoginOrRegisterResponseInfoBean member, String yuan) {
        return openFund(owner, List.of(member), yuan);
    }

    /**
     * Logs in the owner first, so it works whoever was logged in before. The owner is charged
     * exactly the fund amount, so the wallet is empty after the fund opens; returns the group's
     * server id.
     */
    private static String openFund(LoginOrRegisterResponseInfoBean owner, List<LoginOrRegisterResponseInfoBean> members, String yuan) {
        logIn(owner);
        openWallet(owner);
        chargePaid(owner, yuan);
        String groupId = groupId(createGroup(members.toArray(new LoginOrRegisterResponseInfoBean[0])));
        WelfareInfoBean open = bean(groupId);
        open.setMoney(yuan);
        open.setPassword(PAY_PWD);
        assertTrue(request(EventCode.HTTP_OPENGROUPWELFAARE, ActionType.OPENGROUPWELFAARE, open).isSuccess());
        return groupId;
    }

    /**
     * Ends with the owner logged in. Only one application may be pending, since the wait looks for
     * a count of one and approve needs exactly one row.
     */
    private static void withdrawApproved(String groupId, LoginOrRegisterResponseInfoBean owner, LoginOrRegisterResponseInfoBean member, String yuan) {
        logIn(member);
        WelfareInfoBean withdraw = bean(groupId);
        withdraw.setMoney(yuan);
        assertTrue(request(EventCode.HTTP_WITHDRAWWELFARE, ActionType.WITHDRAWWELFARE, withdraw).isSuccess());
        logIn(owner);
        GropWelfareAuthActivity auth = screen(GropWelfareAuthActivity.class, "groupId", groupId);
        waitFor(() -> text(auth, R.id.tv_mark).startsWith("待审批1条"));
        approve(auth, R.id.tv_agree);
        waitForToast("已同意授权");
    }

    /** Taps the owner's row of the shown application and answers in the dialog. */
    private static void approve(GropWelfareAuthActivity auth, int answerId) {
        // The list loads asynchronously; the wait ends once it has exactly one row.
        ListView list = auth.findViewById(R.id.lv_auth);
        waitFor(() -> list.getAdapter().getCount() == 1);
        tap(row(list, 0).findViewById(R.id.handle));
        // The handle tap must have opened the approval dialog, and tap resets the toasts so that
        // only the answer's toast is counted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WelfareAuthDialog && dialog.isShowing());
        tap(dialog.findViewById(answerId));
    }

    private static ListWelfareRanksResponseParams.ListWelfareRanksBean ranked() {
        Event event = request(EventCode.HTTP_LISTWELFARERANKS, ActionType.LISTWELFARERANKS, new EmptyInfoBean());
        // The ranks arrive as the first info entry of the first return parameter.
        return ((ListWelfareRanksResponseParams) event.getReturnParamAtIndex(0)).getInfo().get(0);
    }

    private static WelfareInfoBean bean(String groupId) {
        WelfareInfoBean bean = new WelfareInfoBean();
        bean.setFriendGroupId(groupId);
        return bean;
    }

    /**
     * The extra key for the group id differs between screens, such as KEY_ID or "groupId", so the
     * caller passes it.
     */
    private static <T extends android.app.Activity> T screen(Class<T> type, String key, String groupId) {
        return Robolectric.buildActivity(type, new Intent(app(), type).putExtra(key, groupId)).setup().get();
    }
}
