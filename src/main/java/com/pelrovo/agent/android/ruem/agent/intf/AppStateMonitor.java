/*
 * Detects when the app moves between foreground and background by counting activities that have
 * started but not stopped, and tells registered listeners. Count changes arrive as
 * IncrementCountTask and DecrementCountTask jobs on a single-thread scheduled executor. A stop
 * that brings the count to zero records a timestamp, and the periodic run() fires onBackground
 * once that timestamp is at least backgroundTimeoutMs old. The task classes reach the private
 * state through package-level static accessors, and every path that takes countLock takes runLock
 * first. After onBackground the isBackground flag is false, and IncrementCountTask sets it back to
 * true after onForeground, so each transition is reported once.
 */
package com.pelrovo.agent.android.ruem.agent.intf;

import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.agent.NamedThreadFactory;

import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 监控app的前后台切换
 */
public class AppStateMonitor implements Runnable {

    private static volatile AppStateMonitor instance;

    /**
     * Raised on each activity start and lowered on each stop; in-app navigation keeps it above
     * zero, because the next activity starts before the previous one stops (1, 2, 1).
     */
    private AtomicLong activityCount = new AtomicLong(0);
    /**
     * Time in ms of the stop that brought the count to zero; 0 means none is pending, and
     * elapsedSinceBackground then reports an elapsed time of 0.
     */
    private AtomicLong backgroundTimestamp = new AtomicLong(0);
    private final Lock countLock = new ReentrantLock();
    /**
     * Starts true, so the first timeout after launch can fire onBackground.
     */
    protected AtomicBoolean isBackground = new AtomicBoolean(true);
    private final Lock runLock = new ReentrantLock();
    private ArrayList<AppStateListener> listeners = new ArrayList<AppStateListener>(2);
    /**
     * One worker thread runs the periodic check and every queued count task in submission order;
     * DiscardPolicy silently drops tasks handed in after shutdown instead of throwing.
     */
    protected final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory("AppStateMon"), new ThreadPoolExecutor.DiscardPolicy());
    private final int backgroundTimeoutMs;

    private AppStateMonitor() {
        this(5, 5, TimeUnit.SECONDS, 5000);
    }

    /**
     * getInstance uses a 5 s delay, 5 s period and 5000 ms timeout. Example: with the last stop at
     * t=10000 and checks at 14000 and 19000, the first sees 4000 ms and skips, and the second sees
     * 9000 ms and fires, so detection can lag by up to one period.
     */
    AppStateMonitor(int delay, int period, TimeUnit unit, int timeout) {
        backgroundTimeoutMs = timeout;
        executor.scheduleAtFixedRate(this, delay, period, unit);
    }

    /**
     * Double-checked locking relies on instance being volatile; the first call creates the monitor
     * and starts its periodic check.
     */
    public static AppStateMonitor getInstance() {
        if (instance == null) {
            synchronized (AppStateMonitor.class) {
                if (instance == null) {
                    instance = new AppStateMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * These package-level static accessors let the task classes read and update this instance's
     * private locks, counters and notifications.
     */
    static Lock getRunLock(AppStateMonitor m) {
        return m.runLock;
    }

    static void notifyBackground(AppStateMonitor m) {
        m.notifyBackground();
    }

    static Lock getCountLock(AppStateMonitor m) {
        return m.countLock;
    }

    static AtomicLong getActivityCount(AppStateMonitor m) {
        return m.activityCount;
    }

    static AtomicLong getBackgroundTimestamp(AppStateMonitor m) {
        return m.backgroundTimestamp;
    }

    /**
     * The log call sits inside the loop, so it is written once per listener and not at all when
     * none are registered.
     */
    private void notifyBackground() {
        for (AppStateListener listener : snapshotListeners()) {
            listener.onBackground();
            AgentLog.info("前后台", "app进入后台");
        }
    }

    private void notifyForeground() {
        for (AppStateListener listener : snapshotListeners()) {
            listener.onForeground();
        }

    }

    static void notifyForeground(AppStateMonitor m) {
        m.notifyForeground();
    }

    /**
     * Holds both locks so a count task cannot change the timestamp mid-read; runLock is reentrant,
     * so a call from run(), which already holds it, does not block.
     */
    private long elapsedSinceBackground() {
        try {
            runLock.lock();
            try {
                countLock.lock();
                long ts = backgroundTimestamp.get();
                if (ts == 0)
                    return 0;
                long now = System.currentTimeMillis();
                return now - ts;
            } finally {
                countLock.unlock();
            }
        } finally {
            runLock.unlock();
        }

    }

    /**
     * Adds under the list's monitor. Notifications iterate a copy taken under the same monitor.
     */
    public void addListener(AppStateListener listener) {
        if (listeners != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Listeners are called on a copy, so one added during a notification neither disturbs the loop
     * nor waits for it.
     */
    private ArrayList<AppStateListener> snapshotListeners() {
        synchronized (listeners) {
            return new ArrayList<AppStateListener>(listeners);
        }
    }

    /**
     * Queues an onBackground notification that skips the timeout test; it still fires only while
     * isBackground is true.
     */
    public void postBackgroundNotify() {
        BackgroundNotifyTask task = new BackgroundNotifyTask(this);
        executor.execute(task);
    }

    /**
     * Count changes are queued rather than applied here, so the calling thread never waits on the
     * locks and the changes apply in call order.
     */
    public void decrementActivityCount() {
        DecrementCountTask task = new DecrementCountTask(this);
        executor.execute(task);
    }

    public void incrementActivityCount() {
        IncrementCountTask task = new IncrementCountTask(this);
        executor.execute(task);
    }

    public ScheduledThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * Returns the live AtomicBoolean, so a caller that sets it changes which notification fires
     * next.
     */
    public AtomicBoolean isBackground() {
        return isBackground;
    }

    /**
     * 以一定的频率执行(启动的时候执行)
     */
    public void run() {
        try {
            runLock.lock();
            // With the default timeout, a zero timestamp yields 0 elapsed and nothing fires until
            // a stop has brought the count to zero.
            if (isBackground.get() && elapsedSinceBackground() >= backgroundTimeoutMs) {
                this.notifyBackground();
                isBackground.set(false);
            }

        } finally {
            runLock.unlock();
        }
    }
}
