package com.evnevex.guide.util;

import android.content.Context;

import com.evnevex.statistic.AliLogAgent;

/**
 * Uploads the logs the app has kept (LogUpdateService asks for it on the "com.evnevex.guide.logupdate" broadcast).
 */
public class LogUpdater {

    private static LogUpdater instance;

    public static synchronized LogUpdater getInstance() {
        if (instance == null) {
            instance = new LogUpdater();
        }
        return instance;
    }

    public void uploadLog(Context context) {
        AliLogAgent.trackCacheLog();
    }
}
