package com.app.quaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


import org.robolectric.RuntimeEnvironment;

import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.backend.Backend;

/** Base of the app's tests: the backend stand-in runs and every request of the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /**
     * Lets the main looper run until the condition holds, for up to 10 s; the app's clock moves on
     * meanwhile, so its delayed posts and timers run too.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the main looper run for a while of the app's own time (delayed posts, countdowns). */
    public static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Pushes a request as the screens do and waits for its answer. */
    public static Event push(int eventCode, Object... params) {
        Event[] answer = new Event[1];
        AndroidEventManager.getInstance().pushEventEx(eventCode, event -> answer[0] = event, params);
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Pushes a request that must succeed. */
    public static Event ok(int eventCode, Object... params) {
        Event event = push(eventCode, params);
        assertTrue(event.getFailMessage(), event.isSuccess());
        return event;
    }

    /** The text of the toast shown last, once the main looper has shown what was posted. */
    public static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The screen the given one started last, created and shown. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }
}
