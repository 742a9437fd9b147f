/*
 * Executor job run for each activity start: it raises the count, clears a pending background
 * timestamp on the step from 0 to 1, and sends onForeground if onBackground was sent before.
 */
package com.pelrovo.agent.android.ruem.agent.intf;

/**
 * 进入前台的task
 */
class IncrementCountTask implements Runnable {
    final AppStateMonitor monitor;

    IncrementCountTask(AppStateMonitor m) {
        monitor = m;
    }

    public void run() {

        try {
            AppStateMonitor.getRunLock(monitor).lock();
            try {
                AppStateMonitor.getCountLock(monitor).lock();
                // Clearing on the step from 0 to 1 cancels a pending timeout: a stop at t=10000
                // and a start at 12000 leave nothing for later checks to fire.
                if (AppStateMonitor.getActivityCount(monitor).incrementAndGet() == 1) {
                    AppStateMonitor.getBackgroundTimestamp(monitor).set(0);
                }
            } finally {
                AppStateMonitor.getCountLock(monitor).unlock();
            }
            // Tested after countLock is released but still under runLock, so run() cannot change
            // the flag between this test and the set.
            if (!monitor.isBackground.get()) {
                AppStateMonitor.notifyForeground(monitor);
                monitor.isBackground.set(true);
            }
        } finally {
            AppStateMonitor.getRunLock(monitor).unlock();
        }
    }
}
