package com.pelrovo.agent.android.ruem.agent.anr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the main thread: it posts a counter increment there and, when the counter has not moved
 * after the timeout, reports an ANR with the main thread's stack once and stops.
 */
public class AnrWatchDog implements Runnable {

    /** Told about a main thread that did not answer in time. */
    public interface ANRListener {
        void onAnrDetected(AnrError error);
    }

    /** Told when the watching thread is interrupted. */
    public interface InterruptionListener {
        void onInterrupted(InterruptedException exception);
    }

    private final int timeoutMs;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ANRListener anrListener = new ThrowingAnrListener();
    private InterruptionListener interruptionListener = new LoggingInterruptionListener();
    private volatile boolean enabled = false;

    /** Bumped on the main thread; only the main thread writes it. */
    volatile int counter = 0;

    public AnrWatchDog(int timeoutMs, Context context) {
        this.timeoutMs = timeoutMs;
        this.context = context;
    }

    public void setAnrListener(ANRListener listener) {
        this.anrListener = listener != null ? listener : new ThrowingAnrListener();
    }

    public void setInterruptionListener(InterruptionListener listener) {
        this.interruptionListener = listener != null ? listener : new LoggingInterruptionListener();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void run() {
        while (enabled && !Thread.currentThread().isInterrupted()) {
            int before = counter;
            mainHandler.post(new CounterIncrementTask(this));
            try {
                Thread.sleep(timeoutMs);
            } catch (InterruptedException e) {
                interruptionListener.onInterrupted(e);
                return;
            }
            if (counter == before && enabled) {
                anrListener.onAnrDetected(AnrError.fromMainThread(context));
                return;
            }
        }
    }
}
