/*
 * Tests buying VIP with the wallet, giving it to a contact, the top-up screen, the refusals when
 * balance is short or the receiver is a stranger, and expiry. The test reads balances as 100 times
 * the amount passed to wallet(), so "100" reads back as 10000 and "10" as 1000. The expected
 * deductions are plan prices in the same units. vipList() and pick() drive the plan grids of one
 * VipListActivity. Server-side VIP state is read back through userInfo() for whichever user is
 * current.
 */
package com.app.quaner.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.HuiYuanActivity;
import com.app.quaner.activity.VipListActivity;
import com.app.quaner.bean.RoleType;
import com.app.quaner.circle.LoggedInTest;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.GroupIdBean;
import com.app.quaner.net.request.VipInfoBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.backend.ProfileModule;

/** G3: VIP bought with the wallet, given, and the balance and contact checks it rests on. */
public class VipTest extends LoggedInTest {

    private static VipListActivity vipList() {
        VipListActivity vip = Robolectric.buildActivity(VipListActivity.class).setup().get();
        // The list is usable only once both plans have loaded into the grid.
        waitFor(() -> ((AdapterView<?>) vip.findViewById(R.id.gv_vip)).getAdapter().getCount() == 2);
        return vip;
    }

    private static void pick(VipListActivity vip, int list, int position) {
        AdapterView<?> plans = vip.findViewById(list);
        // A freshly built row view is passed, because the click handler may read the clicked view.
        plans.performItemClick(plans.getAdapter().getView(position, null, plans), position, position);
    }

    @Test
    public void aPlanBoughtWithTheWalletMakesTheUserVip() {
        LoginOrRegisterResponseInfoBean me = register();
        wallet(me, "100");
        VipListActivity vip = vipList();
        TextView state = vip.findViewById(R.id.tv_vip);
        waitFor(() -> "您还不是会员".equals(state.getText().toString()));
        vip.findViewById(R.id.btn_buy).performClick();
        // Buying before a plan is picked is refused with a prompt rather than a request.
        assertEquals("请选择会员套餐", toast());
        pick(vip, R.id.gv_vip, 0);
        vip.findViewById(R.id.btn_buy).performClick();
        waitFor(() -> "您已是会员".equals(state.getText().toString()));
        // Plan 0 costs 2500 of the 10000, leaving 7500.
        assertEquals(10000 - 2500, balance(me));
        assertEquals(RoleType.VIP.getType(), userInfo().getRoleName());
    }

    @Test
    public void aPlanIsGivenToAContact() {
        LoginOrRegisterResponseInfoBean friend = register();
        LoginOrRegisterResponseInfoBean me = register();
        addContacts(friend);
        wallet(me, "100");
        VipListActivity vip = vipList();
        pick(vip, R.id.lv_give, 1);
        ((EditText) vip.findViewById(R.id.edt_mobile)).setText(friend.getMobile());
        vip.findViewById(R.id.btn_give).performClick();
        // Giving plan 1 costs the giver 8800. The giver's own role stays unchanged.
        waitFor(() -> balance(me) == 10000 - 8800);
        assertNotEquals(RoleType.VIP.getType(), userInfo().getRoleName());
        loginAs(friend);
        // The receiver, once logged in, has the VIP role.
        assertEquals(RoleType.VIP.getType(), userInfo().getRoleName());
    }

    @Test
    public void theTopUpScreenBuysTheChosenDuration() {
        LoginOrRegisterResponseInfoBean me = register();
        wallet(me, "100");
        VipListActivity vip = vipList();
        vip.findViewById(R.id.tv_huiyuan).performClick();
        HuiYuanActivity huiYuan = opened(vip, HuiYuanActivity.class);
        huiYuan.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择对应时间", toast());
        huiYuan.findViewById(R.id.rl_sixmonth).performClick();
        huiYuan.findViewById(R.id.btn_confirm).performClick();
        waitFor(huiYuan::isFinishing);
        // Six months at 1000 each take 6000 from 10000, leaving 4000.
        assertEquals(10000 - 6 * 1000, balance(me));
        assertEquals(RoleType.VIP.getType(), userInfo().getRoleName());
    }

    @Test
    public void tooLittleBalanceOrAGiftToAStrangerBuysNothing() {
        LoginOrRegisterResponseInfoBean stranger = register();
        LoginOrRegisterResponseInfoBean me = register();
        VipListActivity vip = vipList();
        pick(vip, R.id.gv_vip, 0);
        vip.findViewById(R.id.btn_buy).performClick();
        // With no wallet set up, any toast other than the success text counts as a refusal.
        waitFor(() -> toast() != null);
        assertNotEquals("开通成功", toast());

        wallet(me, "10");
        vip.findViewById(R.id.btn_buy).performClick();
        // 1000 is less than the 2500 of plan 0, so the purchase is refused for lack of balance.
        waitFor(() -> "余额不足".equals(toast()));
        pick(vip, R.id.lv_give, 0);
        ((EditText) vip.findViewById(R.id.edt_mobile)).setText(stranger.getMobile());
        vip.findViewById(R.id.btn_give).performClick();
        // The stranger was never added to the contacts, so the gift is refused.
        waitFor(() -> "对方不在你的通讯录中".equals(toast()));
        // Neither refusal deducted anything: the balance is still the 1000 put in.
        assertEquals(1000, balance(me));
        assertNotEquals(RoleType.VIP.getType(), userInfo().getRoleName());
        loginAs(stranger);
        assertNotEquals(RoleType.VIP.getType(), userInfo().getRoleName());
    }

    @Test
    public void anExpiredVipIsNoLongerVipAndTheMapModeIsRefusedAgain() {
        LoginOrRegisterResponseInfoBean friend = register();
        LoginOrRegisterResponseInfoBean me = register();
        GroupIdBean group = new GroupIdBean();
        group.setFriendGroupId(group(friend));
        wallet(me, "100");
        VipInfoBean plan = new VipInfoBean();
        plan.setId("1");
        // Plan id "1" is bought through the server, and map mode is opened while the VIP is valid.
        ok(EventCode.HTTP_ZFVIP, CommonUtils.getParams(plan, ActionType.ZFVIP));
        ok(EventCode.HTTP_OPENPOINTMODEL, CommonUtils.getParams(group, ActionType.OPENPOINTMODEL));

        // Ending the VIP at the current time makes it already expired for the following requests.
        backend.module(ProfileModule.class).endVipAt(me.getId(), System.currentTimeMillis());
        TextView state = vipList().findViewById(R.id.tv_vip);
        waitFor(() -> "您还不是会员".equals(state.getText().toString()));
        // The same group request that succeeded above is now refused.
        assertEquals("开通会员后才能使用地图模式", push(EventCode.HTTP_OPENPOINTMODEL,
                CommonUtils.getParams(group, ActionType.OPENPOINTMODEL)).getFailMessage());
    }
}
