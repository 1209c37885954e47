package com.app.quaner.net;

import android.util.SparseArray;

/**
 * Keeps the runner of each request code and runs an event through it. A runner serving several
 * codes tells them apart by the event's code.
 */
public abstract class EventManager {

    public interface OnEventListener {
        void onEventRunEnd(Event event);
    }

    public interface EventRunner {
        void onEventRun(Event event) throws Exception;
    }

    private final SparseArray<EventRunner> runners = new SparseArray<>();

    public synchronized void registerEventRunner(int eventCode, EventRunner runner) {
        runners.put(eventCode, runner);
    }

    /**
     * Runs the event on the calling thread. A missing runner or a thrown exception ends the event
     * as failed, with the exception's message as the fail message. Index 0 of the return params is
     * the runner's answer (null when it gave none); the push's extra params follow it.
     */
    protected void runEvent(Event event) {
        EventRunner runner;
        synchronized (this) {
            runner = runners.get(event.getEventCode());
        }
        try {
            if (runner == null) {
                throw new IllegalStateException("no runner for event " + event.getEventCode());
            }
            runner.onEventRun(event);
        } catch (Exception e) {
            event.setSuccess(false);
            event.setFailException(e);
            if (event.getFailMessage() == null) {
                event.setFailMessage(e.getMessage());
            }
        }
        if (event.getReturnParamsCount() == 0) {
            event.addReturnParam(null);
        }
        for (int i = 1; i < event.getParamsCount(); i++) {
            event.addReturnParam(event.getParamAtIndex(i));
        }
    }
}
