/*
 * Queued job that sends onBackground at once, without the elapsed-time test, when isBackground is
 * true, then clears the flag. It does this under runLock, so it cannot interleave with run() or
 * the count tasks.
 */
package com.pelrovo.agent.android.ruem.agent.intf;

/**
 * 通知进入后台的task
 */
class BackgroundNotifyTask implements Runnable {
    final AppStateMonitor monitor;

    BackgroundNotifyTask(AppStateMonitor m) {
        monitor = m;
    }

    public void run() {
        try {
            AppStateMonitor.getRunLock(monitor).lock();
            if (monitor.isBackground.get()) {
                AppStateMonitor.notifyBackground(monitor);
                monitor.isBackground.set(false);
            }
        } finally {
            AppStateMonitor.getRunLock(monitor).unlock();
        }
    }
}
