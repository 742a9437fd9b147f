/*
 * Every message goes out under the single TAG; log is the same as info, and logError is the same
 * as error with a throwable.
 */
package com.evnevex.tools;

import android.util.Log;

/**
 * The app's log: one tag, one call per level.
 */
public class Logger {

    private static final String TAG = "HBCG";

    public static void debug(String msg) {
        // String.valueOf means a null message is logged as "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }

    public static void logError(String msg, Throwable throwable) {
        error(msg, throwable);
    }
}
