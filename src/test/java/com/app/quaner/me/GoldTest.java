/*
 * Tests the gold ledger screen, which lists gold earned and spent, newest first, and gives gold to
 * a contact. Gold is earned by recording positions and then sending an EXCHANGETRACE request, and
 * spent by buying item 21 with gold. In the asserted numbers, a half-degree track earns 55 and the
 * item costs 30. The ledger loads in pages of 20 and asks for the next page when its last row is
 * built.
 */
package com.app.quaner.me;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.quaner.R;
import com.app.quaner.activity.MyGoldLiuShuiActivity;
import com.app.quaner.circle.LoggedInTest;
import com.app.quaner.net.ActionType;
import com.app.quaner.net.EventCode;
import com.app.quaner.net.request.EmptyInfoBean;
import com.app.quaner.net.request.ZuoInfoBean;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** G5: the gold ledger, and gold given to a contact. */
public class GoldTest extends LoggedInTest {

    /**
     * Exchanges the positions recorded so far for gold; the request carries an empty body.
     */
    private static void exchange() {
        ok(EventCode.HTTP_EXCHANGETRACE, CommonUtils.getParams(new EmptyInfoBean(), ActionType.EXCHANGETRACE));
    }

    @Test
    public void theLedgerListsWhatWasEarnedAndSpentNewestFirst() {
        register();
        // Two positions half a degree of latitude apart make the track that the ledger shows as
        // +55.
        position(30.0, 120.0);
        position(30.5, 120.0);
        exchange();
        ZuoInfoBean dog = new ZuoInfoBean();
        dog.setId("21");
        dog.setPayType(ZuoInfoBean.PAY_GOLD);
        ok(EventCode.HTTP_ZFZUO, CommonUtils.getParams(dog, ActionType.ZFZUO));

        MyGoldLiuShuiActivity ledger = Robolectric.buildActivity(MyGoldLiuShuiActivity.class).setup().get();
        ListView list = ledger.findViewById(R.id.lv_gold);
        // Two rows: the purchase is newer, so it is row 0 and the exchange is row 1.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View spent = list.getAdapter().getView(0, null, list);
        assertEquals("-30圈宝", text(spent, R.id.tv_money));
        assertEquals("购买座驾小狗", text(spent, R.id.tv_name));
        View earned = list.getAdapter().getView(1, null, list);
        assertEquals("+55圈宝", text(earned, R.id.tv_money));
        assertEquals("行踪兑换", text(earned, R.id.tv_name));
    }

    @Test
    public void pagesAreAskedForAsTheLastRowShowsUntilAShortOneCame() {
        register();
        // Twenty-two positions, 0.01 degree apart, and an exchange after each one but the first
        // make 21 ledger rows: one page of 20 plus a short page of 1.
        for (int i = 0; i <= 21; i++) {
            position(30 + i * 0.01, 120.0);
            if (i > 0) {
                exchange();
            }
        }
        MyGoldLiuShuiActivity ledger = Robolectric.buildActivity(MyGoldLiuShuiActivity.class).setup().get();
        ListView list = ledger.findViewById(R.id.lv_gold);
        waitFor(() -> list.getAdapter().getCount() == 20);
        // Building row 19, the last of the first page, triggers the request for the next page.
        list.getAdapter().getView(19, null, list);
        waitFor(() -> list.getAdapter().getCount() == 21);
        // Building the last row again must ask for nothing more, because the page of 1 was short,
        // so the count stays 21 after time passes.
        list.getAdapter().getView(20, null, list);
        passTime(500);
        assertEquals(21, list.getAdapter().getCount());
    }

    @Test
    public void goldIsGivenToAContactButNoMoreThanTheUserHas() {
        LoginOrRegisterResponseInfoBean friend = register();
        LoginOrRegisterResponseInfoBean me = register();
        addContacts(friend);
        position(30.0, 120.0);
        position(30.5, 120.0);
        exchange();
        MyGoldLiuShuiActivity ledger = Robolectric.buildActivity(MyGoldLiuShuiActivity.class).setup().get();
        ListView list = ledger.findViewById(R.id.lv_gold);
        waitFor(() -> list.getAdapter().getCount() == 1);
        ((EditText) ledger.findViewById(R.id.edt_mobile)).setText(friend.getMobile());
        EditText gold = ledger.findViewById(R.id.edt_gold);
        // 56 is one more than the 55 earned, so the server refuses with a toast and no row is
        // added.
        gold.setText("56");
        ledger.findViewById(R.id.btn_give).performClick();
        waitFor(() -> "圈宝不足".equals(toast()));
        gold.setText("20");
        ledger.findViewById(R.id.btn_give).performClick();
        // The gift of 20 goes through and appears at the top of the giver's ledger as -20.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("-20圈宝", text(list.getAdapter().getView(0, null, list), R.id.tv_money));

        loginAs(friend);
        // The receiver's ledger has only this gift, named after the giver's nickname.
        MyGoldLiuShuiActivity theirs = Robolectric.buildActivity(MyGoldLiuShuiActivity.class).setup().get();
        ListView received = theirs.findViewById(R.id.lv_gold);
        waitFor(() -> received.getAdapter().getCount() == 1);
        View row = received.getAdapter().getView(0, null, received);
        assertEquals("+20圈宝", text(row, R.id.tv_money));
        assertEquals(me.getNickName() + "赠送的圈宝", text(row, R.id.tv_name));
    }
}
