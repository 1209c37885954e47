/*
 * Checks the personal wallet: opening it with an SMS code and a pay password typed twice,
 * resetting and changing that password, charging, transferring and withdrawing, paying the fixed
 * price, and rows of the ledger and request lists when they are reused. Balances are compared in
 * fen. The backend's wallet module is read directly for the open state and the charge records, and
 * validates checks a pay password through the app's request.
 */
package com.app.quaner.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.quaner.R;
import com.app.quaner.activity.MyPrivateWalletActivity;
import com.app.quaner.activity.MyPrivateWalletKaiTongActivity;
import com.app.quaner.activity.PrivateWalltPayPwdSetActivity;
import com.app.quaner.activity.ZhiFuPayActivity;
import com.app.quaner.adapter.PrivateLiuShuiAdapter;
import com.app.quaner.adapter.WalletShouQuanAdapter;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.WalletPwdBean;
import com.app.quaner.net.response.ListUserAssignStatusResponseBean;
import com.app.quaner.net.response.ListUserWalletDetailBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.PreManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import standin.backend.WalletModule;

/**
 * newUser leaves the new user logged in, so screens set up right after it act for that user, as
 * the phone number shown on the opening screen confirms.
 */
public class WalletTest extends WalletAppTest {

    @Test
    public void theWalletOpensWithAnSmsCodeAndAPayPasswordTypedTwice() {
        LoginOrRegisterResponseInfoBean user = newUser();
        MyPrivateWalletKaiTongActivity kaiTong = Robolectric.setupActivity(MyPrivateWalletKaiTongActivity.class);
        assertEquals(user.getMobile(), text(kaiTong, R.id.tv_phone));
        click(kaiTong, R.id.tv_get_code);
        // The code request is asynchronous, so the wait lasts until the backend holds a code for
        // this mobile, and that code is then typed.
        waitFor(() -> backend.smsCode(user.getMobile(), "4") != null);
        type(kaiTong, R.id.edt_code, backend.smsCode(user.getMobile(), "4"));
        click(kaiTong, R.id.btn_next);

        PrivateWalltPayPwdSetActivity pwdSet = opened(kaiTong, PrivateWalltPayPwdSetActivity.class);
        type(pwdSet, R.id.edt_pwd, PAY_PWD);
        type(pwdSet, R.id.edt_repwd, "654321");
        click(pwdSet, R.id.btn_conform);
        waitForToast("两次输入不一致");
        // The mismatch must stop the wallet from being opened.
        assertFalse(backend.module(WalletModule.class).isOpen(user.getId()));
        type(pwdSet, R.id.edt_repwd, PAY_PWD);
        click(pwdSet, R.id.btn_conform);
        waitForToast("钱包开通成功！");
        assertTrue(pwdSet.isFinishing());

        MyPrivateWalletActivity wallet = Robolectric.setupActivity(MyPrivateWalletActivity.class);
        // A newly opened wallet has nothing in it.
        waitForText(wallet, R.id.tv_money, "0元");
    }

    @Test
    public void aForgottenPayPasswordIsSetAnewAndAKnownOneChanged() {
        LoginOrRegisterResponseInfoBean user = newUser();
        openWallet(user);
        MyPrivateWalletActivity wallet = Robolectric.setupActivity(MyPrivateWalletActivity.class);
        // The forgotten-password path goes through the same SMS and password screens as opening,
        // but they end with a reset toast instead.
        click(wallet, R.id.tv_forget);
        MyPrivateWalletKaiTongActivity kaiTong = opened(wallet, MyPrivateWalletKaiTongActivity.class);
        click(kaiTong, R.id.tv_get_code);
        waitFor(() -> backend.smsCode(user.getMobile(), "4") != null);
        type(kaiTong, R.id.edt_code, backend.smsCode(user.getMobile(), "4"));
        click(kaiTong, R.id.btn_next);
        PrivateWalltPayPwdSetActivity pwdSet = opened(kaiTong, PrivateWalltPayPwdSetActivity.class);
        type(pwdSet, R.id.edt_pwd, "111111");
        type(pwdSet, R.id.edt_repwd, "111111");
        click(pwdSet, R.id.btn_conform);
        waitForToast("找回密码成功");
        // After the reset only the new password validates; the old PAY_PWD no longer does.
        assertTrue(validates("111111"));
        assertFalse(validates(PAY_PWD));

        type(wallet, R.id.edt_pwd, PAY_PWD);
        type(wallet, R.id.edt_newpwd, "222222");
        click(wallet, R.id.tv_setpwd);
        // Changing the password needs the current one, and PAY_PWD stopped being current after the
        // reset, so the change is refused.
        waitForToast("支付密码错误");
        type(wallet, R.id.edt_pwd, "111111");
        click(wallet, R.id.tv_setpwd);
        waitForToast("支付密码已修改");
        assertTrue(validates("222222"));
    }

    @Test
    public void myWalletChargesTransfersWithAResultAndWithdraws() {
        LoginOrRegisterResponseInfoBean friend = newUser();
        openWallet(friend);
        LoginOrRegisterResponseInfoBean user = newUser();
        openWallet(user);
        MyPrivateWalletActivity wallet = Robolectric.setupActivity(MyPrivateWalletActivity.class);
        waitForText(wallet, R.id.tv_money, "0元");
        click(wallet, R.id.tv_charge_ali);
        // With no amount typed the charge is refused before any payment starts.
        waitForToast("请输入金额");
        type(wallet, R.id.edt_money, "50");
        click(wallet, R.id.tv_charge_ali);
        // The Alipay charge is not completed, so the balance is unchanged.
        waitForToast("支付未完成，余额未变");

        chargePaid(user, "50");
        // chargePaid credits the wallet outside the screen, and tapping tv_liushui is followed by
        // a wait until the shown balance reads 50.
        click(wallet, R.id.tv_liushui);
        waitForText(wallet, R.id.tv_money, "50元");

        type(wallet, R.id.edt_money, "20");
        type(wallet, R.id.edt_mobile, friend.getMobile());
        type(wallet, R.id.edt_pwd, PAY_PWD);
        click(wallet, R.id.tv_turnout);
        // The transfer opens PayResultActivity for a result, and the helper confirms it and hands
        // the result back before the toast is checked.
        confirmPayResult(wallet);
        waitForToast("成功向" + friend.getNickName() + "转账20元，请到个人钱包查看");
        // 20 yuan reaches the friend as 2000 fen.
        assertEquals(2000, balance(friend));

        type(wallet, R.id.edt_money, "5");
        click(wallet, R.id.tv_withdraw);
        waitForToast("提现成功");
        click(wallet, R.id.tv_liushui);
        // 50 charged, minus 20 transferred and 5 withdrawn, leaves 25 yuan (2500 fen).
        waitForText(wallet, R.id.tv_money, "25元");
        waitFor(() -> rows(wallet, R.id.lv_wallet) == 1);
        assertEquals(2500, balance(user));
    }

    @Test
    public void aChargeThroughAlipayOrWeChatStaysUnpaid() {
        LoginOrRegisterResponseInfoBean user = newUser();
        openWallet(user);
        MyPrivateWalletActivity wallet = Robolectric.setupActivity(MyPrivateWalletActivity.class);
        type(wallet, R.id.edt_money, "30");
        click(wallet, R.id.tv_charge_ali);
        waitForToast("支付未完成，余额未变");
        click(wallet, R.id.tv_charge_wx);
        waitForToast("支付未完成，余额未变");
        assertEquals(2, backend.module(WalletModule.class).charges(user.getId()).size());
        // Both charge attempts are recorded, but none is marked paid, so the balance stays 0.
        assertFalse(backend.module(WalletModule.class).charges(user.getId()).containsValue(true));
        assertEquals(0, balance(user));
    }

    @Test
    public void aWrongPayPasswordOrTooLittleBalanceIsRefusedAndTheBalanceStays() {
        LoginOrRegisterResponseInfoBean friend = newUser();
        openWallet(friend);
        LoginOrRegisterResponseInfoBean user = newUser();
        openWallet(user);
        chargePaid(user, "10");
        MyPrivateWalletActivity wallet = Robolectric.setupActivity(MyPrivateWalletActivity.class);
        type(wallet, R.id.edt_money, "5");
        type(wallet, R.id.edt_mobile, friend.getMobile());
        type(wallet, R.id.edt_pwd, "000000");
        click(wallet, R.id.tv_turnout);
        waitForToast("支付密码错误");
        type(wallet, R.id.edt_pwd, PAY_PWD);
        // 10 yuan was charged, so 10.01 goes one fen over for both the withdrawal and the
        // transfer.
        type(wallet, R.id.edt_money, "10.01");
        click(wallet, R.id.tv_withdraw);
        waitForToast("余额不足");
        click(wallet, R.id.tv_turnout);
        waitForToast("余额不足");
        // The refused transfer and withdrawals move no money either way.
        assertEquals(1000, balance(user));
        assertEquals(0, balance(friend));
    }

    @Test
    public void theFixedPriceIsPaidFromTheWalletAfterThePayPassword() {
        LoginOrRegisterResponseInfoBean user = newUser();
        openWallet(user);
        chargePaid(user, "12");
        // The "fixed" type makes the pay screen charge the fixed price from the wallet.
        ZhiFuPayActivity pay = Robolectric.buildActivity(ZhiFuPayActivity.class,
                new Intent(app(), ZhiFuPayActivity.class).putExtra("key_ZhiFuPayActivity_type", "fixed")).setup().get();
        type(pay, R.id.edt_pwd, "000000");
        click(pay, R.id.btn_pay);
        waitForToast("支付密码错误");
        // A wrong password takes nothing, so the 12 yuan charged is still 1200 fen.
        assertEquals(1200, balance(user));

        type(pay, R.id.edt_pwd, PAY_PWD);
        click(pay, R.id.btn_pay);
        waitForToast("支付成功");
        assertTrue(pay.isFinishing());
        assertTrue(PreManager.get(app(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class).isHasFixed());
        // 1200 fen minus what is left, 200, puts the fixed price at 1000 fen, or 10 yuan; the
        // stored login user is marked as having paid.
        assertEquals(200, balance(user));
    }

    @Test
    public void theFixedPriceIsRefusedWithTooLittleBalance() {
        LoginOrRegisterResponseInfoBean user = newUser();
        openWallet(user);
        // 9.99 yuan is one fen below the 10-yuan price found above.
        chargePaid(user, "9.99");
        ZhiFuPayActivity pay = Robolectric.buildActivity(ZhiFuPayActivity.class,
                new Intent(app(), ZhiFuPayActivity.class).putExtra("key_ZhiFuPayActivity_type", "fixed")).setup().get();
        type(pay, R.id.edt_pwd, PAY_PWD);
        click(pay, R.id.btn_pay);
        waitForToast("余额不足");
        // On refusal the pay screen stays open and the balance is untouched.
        assertFalse(pay.isFinishing());
        assertEquals(999, balance(user));
    }

    @Test
    public void aReusedRowOfTheLedgerOrTheRequestsShowsNothingOfTheItemBefore() {
        View month = reused(new PrivateLiuShuiAdapter(app(), List.of(
                fromJson("{dm: '202601', allmoney: '-12', details: []}", ListUserWalletDetailBean.class),
                fromJson("{}", ListUserWalletDetailBean.class))));
        // The second month has no details, so the reused row must drop the nested list adapter
        // that the first month set.
        assertNull(((ListView) month.findViewById(R.id.mlv_liushui)).getAdapter());
        assertEquals("", text(month, R.id.tv_allmoney) + text(month, R.id.tv_time));

        View request = reused(new WalletShouQuanAdapter(app(), List.of(
                fromJson("{nickName: '甲', name: '群', currentPer: '50', lockMoney: '5', description: '聚餐'}", ListUserAssignStatusResponseBean.class),
                fromJson("{}", ListUserAssignStatusResponseBean.class))));
        // Every text field of the reused request row must be empty for an item that has none of
        // these fields.
        for (int id : new int[]{R.id.tv_faqiname, R.id.tv_quanername, R.id.tv_percent, R.id.tv_money, R.id.tv_reason}) {
            assertEquals("", text(request, id));
        }
    }

    /**
     * Asks the server whether the password matches the logged-in user's wallet; true only on a
     * successful answer.
     */
    private static boolean validates(String password) {
        WalletPwdBean bean = new WalletPwdBean();
        bean.setPassword(password);
        return request(EventCode.HTTP_VALIDWALLETPWD, ActionType.VALIDWALLETPWD, bean).isSuccess();
    }
}
