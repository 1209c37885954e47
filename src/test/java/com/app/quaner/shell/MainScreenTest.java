/*
 * Drives the main screen as a logged-in user reaches it through start(): the four footer tabs and
 * the back key's exit, the settings and prompts loaded at start, the update offer with its
 * signature check, and incoming group messages with their counts and notifications. Each test logs
 * users in with user() before start(), and most checks wait with waitFor, since the backend
 * answers after start() returns. MainActivity's static fields keep their values across starts, and
 * ShadowDialog keeps the dialogs it recorded until it is reset, so tests that start twice clear
 * them first.
 */
package com.app.quaner.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.quaner.R;
import com.app.quaner.Users;
import com.app.quaner.activity.ChatActivity;
import com.app.quaner.activity.MainActivity;
import com.app.quaner.activity.NameActivity;
import com.app.quaner.activity.QuanerFragment;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;
import com.app.quaner.utils.FileStorageUtils;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.AddFriendAlertDialog;
import com.app.quaner.view.AlertDialog;
import com.app.quaner.view.CustomViewPager;
import com.app.quaner.view.GoldRegDialog;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.backend.ChatModule;

/** A1 for a logged-in user, B1–B3: the main screen, what it loads at start, and incoming messages. */
public class MainScreenTest extends ShellAppTest {

    /**
     * Footer tab ids in pager order: clicking TABS[i] is asserted to show pager item i.
     */
    private static final int[] TABS = {R.id.quaner_icon, R.id.contact_icon, R.id.look_icon, R.id.me_icon};

    /**
     * Text colour of the tab's label, taken as the second child of the tab's layout, as a decimal
     * string. It is read the same way as the selected colour resource so the two strings compare
     * directly.
     */
    private static String label(MainActivity main, int tab) {
        return String.valueOf(((TextView) ((RelativeLayout) main.findViewById(tab)).getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void aLoggedInUsersStartReachesTheMainScreenOnTheGroupsTab() {
        user("Me");
        MainActivity main = start();
        // Item 0 of the pager is the groups tab, the first entry of TABS.
        assertEquals(0, ((CustomViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(fragment(main, QuanerFragment.class).isResumed());
    }

    @Test
    public void theFooterSwitchesTheFourTabsAndBackTwiceGoesHome() {
        user("Me");
        MainActivity main = start();
        CustomViewPager pager = main.findViewById(R.id.viewpager);
        String selected = String.valueOf(main.getResources().getColor(R.color.color_text_radio));
        // Walks from the last tab down so every click moves the selection. With i = 3 the
        // neighbour checked is TABS[0], which was selected at start, so its colour proves that the
        // old tab is cleared.
        for (int i = TABS.length - 1; i >= 0; i--) {
            main.findViewById(TABS[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(selected, label(main, TABS[i]));
            assertFalse(selected.equals(label(main, TABS[(i + 1) % TABS.length])));
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Drops the activities started while loading, so the next-started checks below see only
        // what the back key starts.
        shadowOf(main).clearNextStartedActivities();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        waitForToast("再点一次退出程序");
        // The first press only shows the toast. Waiting 2100 ms lets that press lapse, so the
        // second press counts as a first press again and starts nothing.
        settle(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertNull(shadowOf(main).getNextStartedActivity());
        // A third press right after the second starts the home screen instead of finishing the
        // activity, which stays alive.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theStartLoadsTheSettingsAndAsksAUserWithoutANicknameForOne() {
        LoginOrRegisterResponseInfoBean me = Users.loggedIn(Users.newPhone());
        // These statics keep values from earlier tests, so they are cleared and the wait below
        // sees only what this start loads.
        MainActivity.shareData = null;
        MainActivity.FixedPrice = null;
        MainActivity.openZj = 0;
        MainActivity main = start();
        // Polls until all three settings have arrived from the backend, since they are stored
        // after start() returns.
        waitFor(() -> MainActivity.shareData != null && MainActivity.openZj == 1
                && "0".equals(PreManager.getString(main, "disablejoingroup")));
        assertEquals("10", MainActivity.FixedPrice);
        assertEquals("1", PreManager.getString(main, "joingroup"));
        assertTrue(shown(GoldRegDialog.class).isShowing());
        View notice = fragment(main, QuanerFragment.class).getView().findViewById(R.id.rl_gonggao);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);

        // The nickname prompt is waited for separately because it can come after the other start
        // dialogs; shown() returns the last dialog of its type.
        waitFor(() -> shown(AddFriendAlertDialog.class) != null);
        AddFriendAlertDialog prompt = shown(AddFriendAlertDialog.class);
        assertEquals("请给自己一个昵称吧，大家都有昵称哦！", ((TextView) prompt.findViewById(R.id.tv_msg)).getText().toString());
        // tv_second accepts the prompt and must open NameActivity with the user's mobile number as
        // its data.
        prompt.findViewById(R.id.tv_second).performClick();
        Intent named = started(main, to(NameActivity.class));
        assertEquals(me.getMobile(), named.getStringExtra(NameActivity.KEY_DATA));
        // The recorded intent is built into a real activity here, since the start was only
        // recorded, not performed.
        NameActivity name = Robolectric.buildActivity(NameActivity.class, named).setup().get();
        ((EditText) name.findViewById(R.id.edt_name)).setText("小明");
        name.findViewById(R.id.tv_right).performClick();
        waitForToast("修改成功");
        // The saved name must reach the backend account, not just the screen.
        assertEquals("小明", backend.accounts().byId(me.getId()).nickName);

        // The next start: a user with a nickname is not asked, and granted notifications need no prompt.
        ShadowDialog.reset();
        // After the reset, the absence checks below see only the dialogs of this second start.
        start();
        // The stored login user takes the new nickname once this start refreshes it. settle(1000)
        // then leaves time for any dialog to appear before its absence is asserted.
        waitFor(() -> "小明".equals(PreManager.get(app(), "LOGIN_USER_KEY", LoginOrRegisterResponseInfoBean.class).getNickName()));
        settle(1000);
        assertNull(shown(AddFriendAlertDialog.class));
        assertNull(shown(GoldRegDialog.class));
    }

    @Test
    public void aNewVersionIsDownloadedAndHandedToTheInstallerOnlyWhenSignedAsTheApp() {
        user("Me");
        // Storage permission lets the download write its file under the app's external downloads
        // folder.
        shadowOf(app()).grantPermissions(FileStorageUtils.getStoragePermissions());
        PackageManager pm = app().getPackageManager();
        Signature ours = new Signature("0a0b0c");
        // The installed app is signed with ours, and each downloaded archive below is compared
        // against it.
        shadowOf(pm).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{ours};
        String apk = app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/update.apk";
        // Raising the backend's configured version makes the start offer an update. The finally
        // block puts 1.0 back even when an assertion fails.
        backend.accounts().config.put("configAndroidVer", "1.1");
        try {
            // First pass: the archive is signed like the app, so the installer is started. Second
            // pass: a different signer, so the download is refused and deleted.
            for (Signature signer : new Signature[]{ours, new Signature("0d0e0f")}) {
                PackageInfo archive = new PackageInfo();
                archive.packageName = app().getPackageName();
                archive.signatures = new Signature[]{signer};
                shadowOf(pm).setPackageArchiveInfo(apk, archive);
                // Only the first pass goes through the entry screens; the second builds
                // MainActivity directly for the user who is already logged in.
                MainActivity main = signer == ours ? start() : Robolectric.buildActivity(MainActivity.class).setup().get();
                waitFor(() -> shown(AlertDialog.class) != null);
                AlertDialog offer = shown(AlertDialog.class);
                assertEquals("有新版本更新", ((TextView) offer.findViewById(R.id.tv_msg)).getText().toString());
                offer.findViewById(R.id.tv_sure).performClick();
                if (signer == ours) {
                    Intent install = started(main, intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
                    assertEquals("application/vnd.android.package-archive", install.getType());
                    assertTrue(new File(apk).length() > 0);
                } else {
                    waitForToast("安装包下载失败");
                    assertFalse(new File(apk).exists());
                }
                // Without this reset, the next pass's waitFor would find the previous offer at
                // once.
                ShadowDialog.reset();
            }
        } finally {
            backend.accounts().config.put("configAndroidVer", "1.0");
        }
    }

    @Test
    public void aGroupMessageIsNotifiedAndShownInTheGroupsTabWithItsCount() {
        LoginOrRegisterResponseInfoBean friend = user("Friend");
        user("Me");
        String hx = group(friend);
        knows(hx);
        MainActivity main = start();
        ListView chats = fragment(main, QuanerFragment.class).getView().findViewById(R.id.list);

        // The friend sends on the backend with the group flag true, so the app receives an
        // incoming group message.
        backend.module(ChatModule.class).sendText(friend.getHxUsername(), hx, true, "大家好", null);
        waitForRows(chats, 1);
        View row = chats.getAdapter().getView(0, null, chats);
        assertEquals("大家好", ((TextView) row.findViewById(R.id.message)).getText().toString());
        // One unread message gives the row a count of 1, the groups tab badge 1, and one
        // notification titled with the group's name.
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
        waitFor(() -> "1".equals(((TextView) main.findViewById(R.id.tv_msgcount_quaner)).getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.status_quaner).getVisibility());
        Notification notification = notifications().getActiveNotifications()[0].getNotification();
        assertEquals(EMClient.getInstance().groupManager().getGroup(hx).getGroupName(), notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification text is the message after a sender prefix and a colon, so only its end
        // is compared.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(":大家好"));
    }

    @Test
    public void aQuietGroupIsNotNotifiedAndReadingItsChatClearsTheCountsAndNotifications() {
        LoginOrRegisterResponseInfoBean friend = user("Friend");
        user("Me");
        String quiet = group(friend);
        String loud = group(friend);
        knows(quiet);
        knows(loud);
        // Storing "1" under the group id plus "_distrub" silences that group's notifications but
        // still counts its messages.
        PreManager.putString(app(), quiet + "_distrub", "1");
        MainActivity main = start();
        TextView count = main.findViewById(R.id.tv_msgcount_quaner);

        backend.module(ChatModule.class).sendText(friend.getHxUsername(), quiet, true, "安静", null);
        backend.module(ChatModule.class).sendText(friend.getHxUsername(), loud, true, "热闹", null);
        // Both messages count in the tab badge, so it reads 2, yet only the loud group notifies,
        // leaving exactly one notification.
        waitFor(() -> "2".equals(count.getText().toString()));
        assertEquals(1, notifications().getActiveNotifications().length);
        assertTrue(notifications().getActiveNotifications()[0].getNotification()
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(":热闹"));

        for (String hx : new String[]{quiet, loud}) {
            // Setting up each chat screen marks its messages read; nothing on the screens is
            // touched.
            Robolectric.buildActivity(ChatActivity.class, new Intent(app(), ChatActivity.class).putExtra(ChatActivity.KEY_ID, hx)).setup();
        }
        // The main screen refreshes its badge and notifications when it comes back to the front,
        // so it is paused and resumed.
        mainScreen.pause().resume();
        waitFor(() -> main.findViewById(R.id.status_quaner).getVisibility() == View.INVISIBLE);
        assertEquals(0, notifications().getActiveNotifications().length);
    }

    /**
     * The system notification manager, whose active notifications the assertions read.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
