package com.pelrovo.agent.android.ruem.agent.crash;

import com.pelrovo.agent.android.ruem.agent.CrashReporter;
import com.pelrovo.agent.android.ruem.agent.ReportSender;

/**
 * Puts the agent in front of the process's uncaught-exception handler: a crash is reported first,
 * then the handler that was there before runs as it would have.
 */
public final class CrashCatcher implements Thread.UncaughtExceptionHandler {
    private static CrashCatcher installed;

    private final Thread.UncaughtExceptionHandler previous;
    private final CrashListener listener;

    private CrashCatcher(Thread.UncaughtExceptionHandler previous, CrashListener listener) {
        this.previous = previous;
        this.listener = listener;
    }

    /** Installs the catcher once; later calls keep the one in place. */
    public static synchronized void installUncaughtExceptionHandler() {
        if (installed != null && Thread.getDefaultUncaughtExceptionHandler() == installed) {
            return;
        }
        installed = new CrashCatcher(Thread.getDefaultUncaughtExceptionHandler(),
                new CrashReporter(new ReportSender()));
        Thread.setDefaultUncaughtExceptionHandler(installed);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            listener.onCrash(thread, throwable, System.currentTimeMillis());
        } catch (Throwable ignored) {
            // reporting must never hide the app's own crash
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
