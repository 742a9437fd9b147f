package com.pelrovo.agent.android.ruem.agent.anr;

/**
 * One thread's stack carried as a Throwable, so a chain of them travels as the causes of an
 * AnrError.
 */
class TraceFlags extends Throwable {
    private static final long serialVersionUID = 1L;

    /** The third argument is not used. */
    TraceFlags(ThreadSnapshot thread, TraceFlags next, ThreadComparator unused) {
        super(ThreadSnapshot.getThreadName(thread), next);
        setStackTrace(ThreadSnapshot.getStackTrace(thread));
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
