package com.pelrovo.agent.android.ruem.agent.crash;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What is known about one exception: its class, cause, stack, where it was thrown and the other
 * threads of the process. With no thread given, the calling thread is taken.
 */
public class CrashData {
    private final Thread thread;
    private final Throwable throwable;

    public CrashData(Thread thread, Throwable throwable) {
        this.thread = thread != null ? thread : Thread.currentThread();
        this.throwable = throwable;
    }

    public String getName() {
        return throwable.getClass().getName();
    }

    /** The message of the innermost cause, or its class name when it has none. */
    public String getCause() {
        Throwable root = throwable;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        return root.getMessage() != null ? root.getClass().getName() + ": " + root.getMessage()
                : root.getClass().getName();
    }

    public StringBuilder getStackTrace() {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return new StringBuilder(writer.toString());
    }

    /** The frame that threw, as "Class.method(File:line)", or "" for an empty stack. */
    public String getLocation() {
        StackTraceElement[] frames = throwable.getStackTrace();
        return frames.length > 0 ? frames[0].toString() : "";
    }

    public Thread.State getThreadState() {
        return thread.getState();
    }

    /** Every other live thread with a stack. */
    public List<CrashEntry> getThreads() {
        List<CrashEntry> entries = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() != thread && e.getValue().length > 0) {
                entries.add(new CrashEntry(e.getKey(), e.getValue()));
            }
        }
        return entries;
    }
}
