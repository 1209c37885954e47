/*
 * Tests the me tab of MainActivity: the user's profile, the screens that its entries start, the
 * zuojia shop switch, the user's own posts and the wallet entry. meTab builds the main screen,
 * opens the tab and clears the starts that the screen itself made, so each later
 * getNextStartedActivity returns what a tap started. Two values are shared across tests: the
 * static MainActivity.openZj and the backend's shopOpen. The shop test therefore sets both before
 * use and restores shopOpen afterwards.
 */
package com.app.quaner.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.activity.FanKuiActivity;
import com.app.quaner.activity.FriendCircleActivity;
import com.app.quaner.activity.GenderActivity;
import com.app.quaner.activity.HeadActivity;
import com.app.quaner.activity.MainActivity;
import com.app.quaner.activity.MyGoldLiuShuiActivity;
import com.app.quaner.activity.MyPrivateWalletActivity;
import com.app.quaner.activity.MyPrivateWalletKaiTongActivity;
import com.app.quaner.activity.NameActivity;
import com.app.quaner.activity.OnLineTimeActivity;
import com.app.quaner.activity.ResetPassActivity;
import com.app.quaner.activity.VipListActivity;
import com.app.quaner.activity.ZuoJiaActivity;
import com.app.quaner.adapter.MyCircleAdapter;
import com.app.quaner.circle.LoggedInTest;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.view.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** G1: the me tab. */
public class MeTabTest extends LoggedInTest {

    static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me_icon).performClick();
        // What the main screen itself starts (the location permission request) is not the tab's.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void theMeTabShowsTheUserAndOpensEachProfileScreen() {
        LoginOrRegisterResponseInfoBean me = register();
        MainActivity main = meTab();
        TextView id = main.findViewById(R.id.tv_id);
        // Waiting for openZj to become 1 as well makes the zuojia entry in the loop start its
        // screen; with 0 it only shows a toast, as the next test checks.
        waitFor(() -> ("ID：" + me.getId()).equals(id.getText().toString()) && MainActivity.openZj == 1);
        assertEquals(me.getNickName(), ((TextView) main.findViewById(R.id.tv_name)).getText().toString());

        // A LinkedHashMap clicks the entries in a fixed order; each start is taken from the queue
        // right after its click, so each entry is matched against its own start.
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.iv_head, HeadActivity.class);
        entries.put(R.id.tv_nickname, NameActivity.class);
        entries.put(R.id.tv_gender, GenderActivity.class);
        entries.put(R.id.tv_vip_center, VipListActivity.class);
        entries.put(R.id.tv_zuojia, ZuoJiaActivity.class);
        entries.put(R.id.tv_gold, MyGoldLiuShuiActivity.class);
        entries.put(R.id.tv_online, OnLineTimeActivity.class);
        entries.put(R.id.tv_fankui, FanKuiActivity.class);
        entries.put(R.id.tv_password, ResetPassActivity.class);
        for (Map.Entry<Integer, Class<?>> entry : entries.entrySet()) {
            main.findViewById(entry.getKey()).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(entry.getValue().getName(), started.getComponent().getClassName());
            // The name screen receives the current nickname to edit.
            if (entry.getValue() == NameActivity.class) {
                assertEquals(me.getNickName(), started.getStringExtra(NameActivity.KEY_DATA));
            }
        }
    }

    @Test
    public void theZuojiaShopStaysShutWhileTheServerHasItClosed() {
        register();
        // shopOpen is set to 0 and openZj to 1 first, so openZj reaching 0 proves that the tab
        // loaded the server's closed state and not a value left by another test.
        backend.accounts().shopOpen = 0;
        MainActivity.openZj = 1;
        try {
            MainActivity main = meTab();
            waitFor(() -> MainActivity.openZj == 0);
            // Clears the starts made while the tab loaded, so a null start below can only mean
            // that the tap started nothing.
            shadowOf(main).clearNextStartedActivities();
            main.findViewById(R.id.tv_zuojia).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
            toast();
            assertTrue(ShadowToast.showedToast("座驾商城暂未开放"));
        } finally {
            // The backend outlives this test, so the shop is reopened even if an assertion fails.
            backend.accounts().shopOpen = 1;
        }
    }

    @Test
    public void theUsersOwnPostsAreListedAndOneIsDeleted() {
        LoginOrRegisterResponseInfoBean me = register();
        LoginOrRegisterResponseInfoBean friend = register();
        // The friend's post is written before switching back, so it must not show among the user's
        // own posts.
        befriend(friend, me);
        post("朋友的", "0");
        loginAs(me);
        post("公开的", "0");
        post("只给自己", "1");
        MainActivity main = meTab();
        main.findViewById(R.id.tv_circle).performClick();
        FriendCircleActivity circle = opened(main, FriendCircleActivity.class);
        ListView list = circle.findViewById(R.id.lv_circle);
        // The adapter is wrapped with header rows, so a count of 4 here stands for the user's two
        // posts.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        MyCircleAdapter posts = (MyCircleAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Both of the user's posts are listed, including the one limited to the user ("1"), newest
        // first.
        assertEquals(Arrays.asList("只给自己", "公开的"), texts(posts.getData()));
        // Deletes row 0, the newest post, leaving only the public one.
        posts.getView(0, null, list).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> posts.getCount() == 1);
        assertEquals(Collections.singletonList("公开的"), texts(posts.getData()));
    }

    @Test
    public void theWalletEntryOffersToOpenAWalletUntilOneIsOpenAndThenShowsIt() {
        LoginOrRegisterResponseInfoBean me = register();
        MainActivity main = meTab();
        main.findViewById(R.id.tv_wallet).performClick();
        // Without a wallet, the entry shows an offer dialog instead of starting a screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("还未开通个人钱包!", ((TextView) offer.findViewById(R.id.tv_msg)).getText().toString());
        offer.findViewById(R.id.tv_sure).performClick();
        assertEquals(MyPrivateWalletKaiTongActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Once the wallet is open, the same entry starts the wallet screen; the test waits because
        // the entry learns the wallet's state asynchronously.
        openWallet(me);
        main.findViewById(R.id.tv_wallet).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MyPrivateWalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
