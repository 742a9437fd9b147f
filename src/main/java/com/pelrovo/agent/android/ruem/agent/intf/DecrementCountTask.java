/*
 * Executor job run for each activity stop: it lowers the started-activity count and, when the
 * count reaches zero, stamps the current time so the periodic check can report background once the
 * timeout passes.
 */
package com.pelrovo.agent.android.ruem.agent.intf;

class DecrementCountTask implements Runnable {
    final AppStateMonitor monitor;

    DecrementCountTask(AppStateMonitor m) {
        monitor = m;
    }

    public void run() {

        try {
            AppStateMonitor.getRunLock(monitor).lock();
            try {
                AppStateMonitor.getCountLock(monitor).lock();
                // Only an exact zero stamps the time; a stop without a matching start drives the
                // count to -1 and leaves the timestamp unchanged.
                if (AppStateMonitor.getActivityCount(monitor).decrementAndGet() == 0) {
                    AppStateMonitor.getBackgroundTimestamp(monitor).set(
                            System.currentTimeMillis());
                }
            } finally {
                AppStateMonitor.getCountLock(monitor).unlock();
            }
        } finally {
            AppStateMonitor.getRunLock(monitor).unlock();
        }
    }
}
