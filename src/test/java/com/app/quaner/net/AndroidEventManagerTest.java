/*
 * Tests AndroidEventManager's contract: a registered runner handles an event off the main thread,
 * the end callback comes back on the main thread, and the extra push parameters follow the
 * runner's return values. push() polls while idling the main looper so the end callback can run.
 * The manager is a singleton, so each test registers its own code so that runners do not clash
 * across tests.
 */
package com.app.quaner.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidEventManagerTest {

    /**
     * JUnit creates a fresh instance for each test, so the list starts empty every time.
     */
    private final List<Event> ended = new ArrayList<>();
    private Thread endThread;

    private Event push(int code, Object... params) throws InterruptedException {
        AndroidEventManager.getInstance().pushEventEx(code, event -> {
            endThread = Thread.currentThread();
            ended.add(event);
        }, params);
        // Polls up to 500 times with a 5 ms sleep, about 2.5 s in all. Each round idles the main
        // looper so a posted end callback runs. If the event never ends, get(0) throws.
        for (int i = 0; i < 500 && ended.isEmpty(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ended.get(0);
    }

    @Test
    public void answerComesBackOnTheMainThreadWithTheExtraParamsAfterIt() throws Exception {
        final Thread[] runThread = new Thread[1];
        AndroidEventManager.getInstance().registerEventRunner(9001, event -> {
            runThread[0] = Thread.currentThread();
            event.addReturnParam("answer to " + event.getParamAtIndex(0));
            event.setSuccess(true);
        });
        Event event = push(9001, "request", "meet", 2);

        assertTrue(event.isSuccess());
        assertSame(Looper.getMainLooper().getThread(), endThread);
        // The runner ran on a thread other than the main one.
        assertFalse(runThread[0] == endThread);
        assertEquals("answer to request", event.getReturnParamAtIndex(0));
        // The params after the first one come back as return values after the runner's own, here
        // at indexes 1 and 2.
        assertEquals("meet", event.getReturnParamAtIndex(1));
        assertEquals(2, event.getReturnParamAtIndex(2));
    }

    @Test
    public void aFailingRunnerEndsTheEventAsFailedAndKeepsTheExtrasInPlace() throws Exception {
        AndroidEventManager.getInstance().registerEventRunner(9002, event -> {
            throw new IllegalStateException("server gone");
        });
        Event event = push(9002, "request", "extra");

        assertFalse(event.isSuccess());
        assertEquals("server gone", event.getFailMessage());
        assertEquals("server gone", event.getFailException().getMessage());
        // The runner added nothing, so index 0 is empty while the extra stays at index 1.
        assertNull(event.getReturnParamAtIndex(0));
        assertEquals("extra", event.getReturnParamAtIndex(1));
    }

    @Test
    public void aCodeWithoutRunnerFails() throws Exception {
        assertFalse(push(9003, "request").isSuccess());
    }
}
