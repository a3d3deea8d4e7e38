/*
 * Small UI helpers: a visibility setter that ignores a null view, one global double-click filter,
 * and a call that focuses a view and asks for the soft keyboard.
 */
package com.sysaren.linkme.immutable.utils;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UiUtil {

    private static final long DOUBLE_CLICK_INTERVAL = 500;
    /**
     * One static value shared by all callers, so two quick clicks on different views also count as
     * a double click.
     */
    private static long lastClickTime;

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * True when this click follows the last one within half a second.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long interval = now - lastClickTime;
        lastClickTime = now;
        // The first call measures from 0, giving a large interval and false; every call stores the
        // new time, even one judged a double click.
        return 0 < interval && interval < DOUBLE_CLICK_INTERVAL;
    }

    public static void advancedShowInputMethod(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
