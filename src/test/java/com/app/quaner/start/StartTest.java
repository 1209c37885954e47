/*
 * Tests the entry screen's first-run path: the privacy consent and its chain of three decline
 * dialogs, the countdown that reveals the continue button, the battery-optimisation exemption that
 * the button asks for, and the routing from StartActivity to the guide and then to login. The
 * helpers read the newest dialog and tap its views, and exempt() sets what the shadow power
 * manager reports for this package. passTime moves the clock so that countdowns end without real
 * waiting.
 */
package com.app.quaner.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.app.quaner.AppTest;
import com.app.quaner.R;
import com.app.quaner.activity.GuideActivity;
import com.app.quaner.activity.LoginOrRegisterActivity;
import com.app.quaner.activity.OperationInstructionActivity;
import com.app.quaner.activity.StartActivity;
import com.app.quaner.utils.PreManager;
import com.app.quaner.view.CustomViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A1: the entry screen's consent, countdown and button, and the routing that follows. */
public class StartTest extends AppTest {

    /**
     * The dialog shown most recently; each tap that opens another dialog changes what this
     * returns.
     */
    private static Dialog shownDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Sets whether the power manager reports this package as ignoring battery optimisations, which
     * decides whether the button asks the system.
     */
    private static void exempt(boolean exempt) {
        PowerManager power = (PowerManager) app().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIgnoringBatteryOptimizations(app().getPackageName(), exempt);
    }

    @Test
    public void firstRunAgreesThenCountsDownThenGuideThenLoginScreen() {
        ActivityController<OperationInstructionActivity> entry = Robolectric.buildActivity(OperationInstructionActivity.class).setup();
        Dialog consent = shownDialog();
        assertEquals("同意", ((TextView) consent.findViewById(R.id.tv_confirm)).getText().toString());
        // Agreeing stores the consent flag at once, before the countdown starts.
        tap(consent, R.id.tv_confirm);
        assertTrue(PreManager.getBoolean(app(), "hasAgreePrivacy"));

        View button = entry.get().findViewById(R.id.btn);
        assertEquals(View.GONE, button.getVisibility());
        // The button stays hidden until 20000 ms of countdown have passed.
        passTime(20000);
        assertEquals(View.VISIBLE, button.getVisibility());

        // Not exempt: the button asks the system; the user grants it and comes back.
        button.performClick();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(app()).getNextStartedActivity().getAction());
        exempt(true);
        // Pausing and resuming plays the user's return from settings. With the exemption now
        // given, the screen goes on to StartActivity.
        entry.pause().resume();

        StartActivity start = opened(entry.get(), StartActivity.class);
        GuideActivity guide = opened(start, GuideActivity.class);
        CustomViewPager pager = guide.findViewById(R.id.viewpager);
        // Three guide pages. The last page is selected, and after 1000 ms its fragment's view is
        // tapped to leave for the login screen.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        passTime(1000);
        guide.getSupportFragmentManager().getFragments().get(2).getView().performClick();
        opened(guide, LoginOrRegisterActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void decliningWalksThroughTheThreeDialogsAndTheLastCanCloseTheApp() {
        OperationInstructionActivity entry = Robolectric.buildActivity(OperationInstructionActivity.class).setup().get();
        Dialog first = shownDialog();
        // Declining the first dialog shows a second, different dialog, and declining that shows a
        // third.
        tap(first, R.id.tv_cancle);
        Dialog second = shownDialog();
        assertNotSame(first, second);
        assertEquals("仍不同意", ((TextView) second.findViewById(R.id.tv_cancle)).getText().toString());
        tap(second, R.id.tv_cancle);
        Dialog third = shownDialog();
        assertTrue(title(third).startsWith("您需要同意本隐私政策"));
        tap(third, R.id.tv_confirm);
        // Confirming on the third dialog shows the same first dialog instance again, not a new
        // one.
        assertSame(first, shownDialog());
        assertTrue(first.isShowing());

        // Declining all three in turn finishes the entry screen without storing consent.
        tap(first, R.id.tv_cancle);
        tap(second, R.id.tv_cancle);
        tap(third, R.id.tv_cancle);
        assertTrue(entry.isFinishing());
        assertFalse(PreManager.getBoolean(app(), "hasAgreePrivacy"));
    }

    @Test
    public void agreeingOnTheSecondDialogCountsDownToo() {
        OperationInstructionActivity entry = Robolectric.buildActivity(OperationInstructionActivity.class).setup().get();
        tap(shownDialog(), R.id.tv_cancle);
        // Agreeing on the second dialog has the same effect as agreeing on the first: the flag is
        // stored and the countdown runs.
        tap(shownDialog(), R.id.tv_confirm);
        assertTrue(PreManager.getBoolean(app(), "hasAgreePrivacy"));
        passTime(20000);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.btn).getVisibility());
    }

    @Test
    public void aUserWhoAgreedAndIsExemptGoesStraightOn() {
        PreManager.putBoolean(app(), "hasAgreePrivacy", true);
        exempt(true);
        OperationInstructionActivity entry = Robolectric.buildActivity(OperationInstructionActivity.class).setup().get();
        // With consent stored and the exemption given, the entry screen finishes during setup and
        // opens StartActivity without showing a dialog.
        assertTrue(entry.isFinishing());
        opened(entry, StartActivity.class);
    }

    @Test
    public void startRoutesToTheGuideOnlyOnTheFirstRun() {
        // Two starts in one test: only the first opens the guide, and the second goes straight to
        // login.
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        opened(first, GuideActivity.class);
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        opened(second, LoginOrRegisterActivity.class);
    }
}
