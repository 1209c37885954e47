/*
 * Drives the main screen's look tab and checks what it shows and where its taps lead. The first
 * test waits for the advert pager to fill, then taps an advert, the circle, the wish garden and
 * the ranks, and checks the activity each tap starts. The second test checks that a friend's post
 * raises the red dot, which hides only after the circle has been opened and the main screen paused
 * and resumed.
 */
package com.app.quaner.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.quaner.R;
import com.app.quaner.activity.CircleActivity;
import com.app.quaner.activity.MainActivity;
import com.app.quaner.activity.UrlWebClientActivity;
import com.app.quaner.activity.VowGardenActivity;
import com.app.quaner.activity.WelfareRanksActivity;
import com.app.quaner.net.response.LoginOrRegisterResponseInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** F1: the look tab. */
public class LookTabTest extends LoggedInTest {

    /**
     * Runs the whole create-start-resume setup before tapping the look icon, so the tab's views
     * exist when the tests look them up.
     */
    private static MainActivity lookTab(ActivityController<MainActivity> controller) {
        MainActivity main = controller.setup().get();
        main.findViewById(R.id.look_icon).performClick();
        return main;
    }

    @Test
    public void theLookTabShowsTheAdvertsAndOpensThemTheCircleTheWishGardenAndTheRanks() {
        register();
        MainActivity main = lookTab(Robolectric.buildActivity(MainActivity.class));
        ViewPager adverts = main.findViewById(R.id.viewpager_guanggao);
        // The pager's adapter can report its three adverts before any page view is attached, so
        // the wait also needs a child before child 0 can be tapped.
        waitFor(() -> adverts.getAdapter().getCount() == 3 && adverts.getChildCount() > 0);

        adverts.getChildAt(0).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each tap below is
        // checked against its own started screen.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(UrlWebClientActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("约上好友，一起出发", web.getStringExtra("key_UrlWebClientActivity_title"));
        assertEquals("http://app.example/advert/meet.php", web.getStringExtra("url"));

        main.findViewById(R.id.rl_circle).performClick();
        opened(main, CircleActivity.class);
        main.findViewById(R.id.rl_vowgarden).performClick();
        opened(main, VowGardenActivity.class);
        main.findViewById(R.id.welfare_ranks).performClick();
        opened(main, WelfareRanksActivity.class);
    }

    @Test
    public void aFriendsNewPostShowsTheDotUntilTheCircleHasBeenSeen() {
        LoginOrRegisterResponseInfoBean me = register();
        LoginOrRegisterResponseInfoBean friend = register();
        // The post is made before switching to me, so it comes from another account that is
        // already my friend.
        befriend(friend, me);
        post("新动态", "0");
        loginAs(me);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = lookTab(controller);
        // The dot view is looked up once and polled, so later checks read the same view on the
        // same main screen.
        View dot = main.findViewById(R.id.view_redpoint);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.rl_circle).performClick();
        CircleActivity circle = opened(main, CircleActivity.class);
        // The circle screen's list can be absent at first, so it is checked for null before its
        // adapter count is read.
        waitFor(() -> circle.findViewById(R.id.lv_circle) != null
                && ((android.widget.ListView) circle.findViewById(R.id.lv_circle)).getAdapter().getCount() > 2);
        // Pausing and resuming the same controller makes the main screen run its resume path
        // again, and the dot is expected to hide only after that.
        controller.pause().resume();
        waitFor(() -> dot.getVisibility() == View.GONE);
    }
}
