/*
 * Thin wrappers that send debug, info, warning and error messages to the Android log under one
 * shared tag, so callers pass only the message.
 */
package com.sysaren.linkme.immutable.log;

import android.util.Log;

public class Lg {

    private static final String TAG = "linkme";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg, Throwable tr) {
        Log.w(TAG, msg, tr);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
