/*
 * Logs push messages under their own tag: log at debug level, error at error level.
 */
package com.garravex.mobile.push;

import android.util.Log;

/**
 * The push module's log.
 */
class LogUtils {

    private static final String TAG = "CCPush";

    static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
