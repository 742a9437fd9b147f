package com.pelrovo.agent.android.ruem.agent.anr;

import java.io.Serializable;

/**
 * Holds the name and stack trace of a thread.
 */
class ThreadSnapshot implements Serializable {

    /**
     * The thread name
     */
    private final String threadName;

    /**
     * The thread stack trace
     */
    private final StackTraceElement[] stackTrace;

    /**
     * Creates a new {@link ThreadSnapshot}.
     *
     * @param threadName The thread name.
     * @param stackTrace The thread stack trace.
     */
    private ThreadSnapshot(final String threadName,
                           final StackTraceElement[] stackTrace) {
        this.threadName = threadName;
        this.stackTrace = stackTrace;
    }

    /**
     * The ThreadComparator argument is ignored; this overload only delegates.
     */
    ThreadSnapshot(final String threadName,
                   final StackTraceElement[] stackTrace, final ThreadComparator unused) {
        this(threadName, stackTrace);
    }

    /**
     * The static accessors take the snapshot as an argument; passing null throws
     * NullPointerException.
     */
    static String getThreadName(final ThreadSnapshot thread) {
        return thread.threadName;
    }

    static StackTraceElement[] getStackTrace(final ThreadSnapshot threadInfo) {
        return threadInfo.stackTrace;
    }
}
