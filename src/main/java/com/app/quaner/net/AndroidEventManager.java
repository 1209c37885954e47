package com.app.quaner.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs events off the main thread and hands each one back to its listener on the main thread.
 * Pushing is safe from any thread.
 */
public class AndroidEventManager extends EventManager {

    private static AndroidEventManager instance;

    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "event-runner");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AndroidEventManager getInstance() {
        if (instance == null) {
            instance = new AndroidEventManager();
        }
        return instance;
    }

    public void pushEventEx(int eventCode, final OnEventListener listener, Object... params) {
        final Event event = new Event(eventCode, params);
        executor.execute(() -> {
            runEvent(event);
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onEventRunEnd(event);
                }
            });
        });
    }
}
