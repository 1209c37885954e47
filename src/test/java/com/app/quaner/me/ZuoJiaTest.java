/*
 * Tests the zuojia shop: buying with wallet or gold, giving to a contact, choosing the one in use
 * and the refusals. shop() waits until both categories and the first category's two items have
 * loaded. choose() taps a grid item and then a button of the dialog that pops up. owned() asks the
 * server for the current user's zuojia and appends each umr value to its name, so "越野车1" marks the
 * one in use. Balances use the same units as the wallet amounts, 100 times the string given.
 */
package com.app.quaner.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.quaner.R;
import com.app.quaner.activity.HavedZuoJiaActivity;
import com.app.quaner.activity.ZuoJiaActivity;
import com.app.quaner.circle.LoggedInTest;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.SetUserZuoInfoBean;
import com.app.quaner.net.response.GetUserZuoResponseParams;
import com.app.quaner.net.response.GetUserZuoResponsesBean;
import com.app.quaner.net.response.GetZuoByCategoryResponseParams;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** G4: the zuojia shop, the owned ones and the one in use. */
public class ZuoJiaTest extends LoggedInTest {

    private static ZuoJiaActivity shop() {
        ZuoJiaActivity shop = Robolectric.buildActivity(ZuoJiaActivity.class).setup().get();
        // Two category tabs and two items are what the shop's data loads. Acting earlier would tap
        // an empty grid.
        waitFor(() -> ((LinearLayout) shop.findViewById(R.id.ll_category)).getChildCount() == 2
                && ((AdapterView<?>) shop.findViewById(R.id.gv_zuojia)).getAdapter().getCount() == 2);
        return shop;
    }

    /** Taps a zuojia of the shop and a choice of the dialog that offers it. */
    private static void choose(ZuoJiaActivity shop, int position, int choice) {
        AdapterView<?> grid = shop.findViewById(R.id.gv_zuojia);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // The latest dialog is the one the item click just opened, so the choice lands on the
        // right zuojia.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    /** The owned zuojia by name, with "1" for the one in use. */
    private static List<String> owned() {
        Event event = ok(EventCode.HTTP_GETUSERZUO, CommonUtils.getParams(new EmptyInfoBean(), ActionType.GETUSERZUO));
        List<String> owned = new ArrayList<>();
        // The server's list order is kept, so the expected lists compare in that order.
        for (GetUserZuoResponsesBean bean : ((GetUserZuoResponseParams) event.getReturnParamAtIndex(0)).getInfo()) {
            owned.add(bean.getName() + bean.getUmr());
        }
        return owned;
    }

    @Test
    public void zuojiaAreBoughtAndTheOneInUseIsChosen() {
        LoginOrRegisterResponseInfoBean me = register();
        wallet(me, "100");
        ZuoJiaActivity shop = shop();
        choose(shop, 0, R.id.buy);
        waitFor(() -> "购买成功".equals(toast()));
        choose(shop, 1, R.id.buy);
        // The two purchases cost 600 and 800, leaving 8600 of 10000.
        waitFor(() -> balance(me) == 10000 - 600 - 800);

        shop.findViewById(R.id.tv_right).performClick();
        // The owned list is started as an intent, then built by hand from that intent.
        waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
        Intent started = shadowOf(shop).getNextStartedActivity();
        HavedZuoJiaActivity haved = Robolectric.buildActivity(HavedZuoJiaActivity.class, started).setup().get();
        AdapterView<?> grid = haved.findViewById(R.id.gv_havedzuojia);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second zuojia bought. Confirming makes it the one in use and the first
        // drops to "0".
        grid.performItemClick(null, 1, 1);
        haved.findViewById(R.id.iv_right).performClick();
        waitFor(haved::isFinishing);
        assertEquals(List.of("跑车0", "越野车1"), owned());
    }

    @Test
    public void aZuojiaIsGivenToAContact() {
        LoginOrRegisterResponseInfoBean friend = register();
        LoginOrRegisterResponseInfoBean me = register();
        addContacts(friend);
        wallet(me, "100");
        ZuoJiaActivity shop = shop();
        ((LinearLayout) shop.findViewById(R.id.ll_category)).getChildAt(1).performClick();
        AdapterView<?> grid = shop.findViewById(R.id.gv_zuojia);
        waitFor(() -> "小狗".equals(((GetZuoByCategoryResponseParams.InfoBean) grid.getAdapter().getItem(0)).getName()));
        choose(shop, 0, R.id.give);
        // Giving without a mobile number is refused with a prompt.
        assertEquals("请输入好友手机号", toast());
        ((EditText) shop.findViewById(R.id.edt_mobile)).setText(friend.getMobile());
        choose(shop, 0, R.id.give);
        waitFor(() -> "赠送成功".equals(toast()));
        // The gift costs the giver 300.
        assertEquals(10000 - 300, balance(me));
        loginAs(friend);
        // The receiver's only zuojia is the gift, marked "1" as the one in use.
        assertEquals(List.of("小狗1"), owned());
    }

    @Test
    public void goldMustSufficeAndOnlyAZuojiaNotOwnedIsBoughtAndOnlyAnOwnedOneIsUsed() {
        LoginOrRegisterResponseInfoBean me = register();
        wallet(me, "100");
        ZuoJiaActivity shop = shop();
        choose(shop, 0, R.id.goldbuy);
        // A new user has no gold, so buying with gold is refused.
        waitFor(() -> "圈宝不足".equals(toast()));
        choose(shop, 0, R.id.buy);
        waitFor(() -> "购买成功".equals(toast()));
        choose(shop, 0, R.id.buy);
        // A second purchase of the same zuojia is refused, and only one 600 is deducted.
        waitFor(() -> "你已拥有该座驾".equals(toast()));
        assertEquals(10000 - 600, balance(me));

        SetUserZuoInfoBean notOwned = new SetUserZuoInfoBean();
        notOwned.setId("12");
        // Setting an unowned zuojia in use is refused, and the owned one stays in use.
        assertEquals("你还没有该座驾", push(EventCode.HTTP_SETUSERZUO, CommonUtils.getParams(notOwned, ActionType.SETUSERZUO)).getFailMessage());
        assertEquals(List.of("跑车1"), owned());
    }
}
