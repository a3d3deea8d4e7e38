/*
 * Wraps a CountDownTimer that passes each one-second tick, and then the finish, to an optional
 * callback, and disables the given view when started. The callback can be set before or after
 * start because the timer reads the field at each tick. Separate static helpers store and read, in
 * preferences, the time a message code was last sent.
 */
package com.sysaren.linkme.immutable.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down in seconds on the given view: a tick each second, then time-up.
 */
public class Timer {

    private static final String PREFS = "send_message_code";
    private static final String KEY_SEND_TIME = "send_time";

    public interface OnTimeCallBack {
        void onTiming(long millisUntilFinished);

        void onTimeUp();
    }

    private final TextView view;
    private final CountDownTimer countDownTimer;
    private OnTimeCallBack callBack;

    public Timer(Context context, TextView view, int seconds) {
        this.view = view;
        // The span is seconds × 1000 ms with a 1000 ms step; e.g. 60 gives ticks with about 60000,
        // 59000 … ms left, then onFinish.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (callBack != null) {
                    callBack.onTiming(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.onTimeUp();
                }
            }
        };
    }

    public void setTimeUpCallBack(OnTimeCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The view stays disabled while the countdown runs.
     */
    public void startTimer() {
        view.setEnabled(false);
        countDownTimer.start();
    }

    public void stopTimer() {
        countDownTimer.cancel();
    }

    public static void saveSendMessageCodeTime(Context context, long time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_SEND_TIME, time).apply();
    }

    public static long getSendMessageCodeTime(Context context) {
        // Returns 0 when no time has been saved yet.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_SEND_TIME, 0L);
    }
}
