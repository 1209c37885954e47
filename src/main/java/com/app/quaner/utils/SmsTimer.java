package com.app.quaner.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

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

    /** Shows the wait on the get-code label: "重新获取（n）" while it runs, "重新获取" after. */
    public SmsTimer(TextView label) {
        this(new TimerInterface() {
            @Override
            public void timerPlaying(int time) {
                label.setText("重新获取（" + time + "）");
            }

            @Override
            public void timerFinish() {
                label.setText("重新获取");
            }
        });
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
