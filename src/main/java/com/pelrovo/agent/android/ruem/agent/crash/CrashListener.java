package com.pelrovo.agent.android.ruem.agent.crash;

/**
 * Told about an uncaught exception before the app's own handler runs.
 */
public interface CrashListener {
    void onCrash(Thread thread, Throwable throwable, long time);
}
