/*
 * Builds an Error that describes an application-not-responding state from captured thread stacks.
 * Both factories snapshot stacks into a map that callers can read, and wrap them in TraceFlags
 * passed as the Error's cause. The error's own stack trace is always left empty.
 */
package com.pelrovo.agent.android.ruem.agent.anr;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AnrError extends Error {

    private static final long serialVersionUID = 1;

    private final Map<Thread, StackTraceElement[]> threadStackTraces;

    private AnrError(TraceFlags stackTraceInfo,
                     Map<Thread, StackTraceElement[]> threadStackTraces, Context context) {
        // The two-argument Error constructor takes stackTraceInfo as the cause, so TraceFlags is a
        // Throwable.
        super("Application Not Responding", stackTraceInfo);
        this.threadStackTraces = threadStackTraces;
    }

    public Map<Thread, StackTraceElement[]> getThreadStackTraces() {
        return threadStackTraces;
    }

    static AnrError fromMainThread(final Context context) {

        final Thread mainThread = Looper.getMainLooper().getThread();
        final StackTraceElement[] mainThreadStackTrace = mainThread.getStackTrace();

        final Map<Thread, StackTraceElement[]> stackTraces = new HashMap<Thread, StackTraceElement[]>();
        stackTraces.put(mainThread, mainThreadStackTrace);

        final TraceFlags stackTraceInfo = new TraceFlags(new ThreadSnapshot(
                mainThread.getName(), mainThreadStackTrace, null), null, null);
        return new AnrError(stackTraceInfo, stackTraces, context);
    }

    static AnrError fromThreads(String excludeNamePrefix,
                                boolean includeIdleThreads, final Context context) {

        final Thread mainThread = Looper.getMainLooper().getThread();
        // Other threads sort by name in reverse alphabetical order and the main thread sorts last;
        // two non-main threads with the same name compare equal, so only one entry survives.
        final Map<Thread, StackTraceElement[]> stackTraces = new TreeMap<Thread, StackTraceElement[]>(
                new ThreadComparator(mainThread));

        boolean isFoundMainThread = false;
        for (final Map.Entry<Thread, StackTraceElement[]> entry : Thread
                .getAllStackTraces().entrySet()) {
            // The main thread is always kept; another thread is kept only if its name starts with
            // excludeNamePrefix and, unless includeIdleThreads is set, its stack is non-empty.
            if (entry.getKey() == mainThread) {
                isFoundMainThread = true;
            } else if (!entry.getKey().getName()
                    .startsWith(excludeNamePrefix)
                    || (!includeIdleThreads && entry.getValue().length <= 0)) {
                continue;
            }

            stackTraces.put(entry.getKey(), entry.getValue());
        }

        if (!isFoundMainThread) {
            stackTraces.put(mainThread, mainThread.getStackTrace());
        }

        TraceFlags next = null;
        // Each TraceFlags receives the previous one as its second argument; the main thread sorts
        // last, so its entry is built last and is the one passed on.
        for (final Map.Entry<Thread, StackTraceElement[]> entry : stackTraces
                .entrySet()) {
            next = new TraceFlags(new ThreadSnapshot(entry.getKey().getName(),
                    entry.getValue(), null), next, null);
        }

        return new AnrError(next, stackTraces, context);
    }

    @Override
    public Throwable fillInStackTrace() {
        // Skips capturing this error's own frames; the useful frames are in the cause and the
        // thread map.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
