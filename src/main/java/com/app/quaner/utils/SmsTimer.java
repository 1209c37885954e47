package com.app.quaner.utils;

import android.os.CountDownTimer;

/** The 60 s wait before a new SMS code may be asked for; ticks arrive on the main thread. */
public class SmsTimer {

    public interface TimerInterface {
        void timerPlaying(int time);

        void timerFinish();
    }

    private static final int SECONDS = 60;

    private final TimerInterface listener;
    private CountDownTimer timer;

    public SmsTimer(TimerInterface listener) {
        this.listener = listener;
    }

    public boolean isStart() {
        return timer != null;
    }

    public void start() {
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.timerPlaying((int) Math.ceil(millisUntilFinished / 1000.0));
            }

            @Override
            public void onFinish() {
                timer = null;
                listener.timerFinish();
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
