/*
 * Runnable submitted by LifecycleMonitor after a UI-hidden trim; running it queues an
 * activity-count increment on the shared AppStateMonitor, which can then send onForeground.
 */
package com.pelrovo.agent.android.ruem.agent.intf;

/**
 * onTrimMemory(20)之后app回到前台时执行的Runnable
 * <p/>
 * 由onActivityResumed()提交.
 */
class ResumeTask implements Runnable {
    final LifecycleMonitor lifecycleMonitor;

    ResumeTask(LifecycleMonitor r) {
        lifecycleMonitor = r;
    }

    public void run() {
        AppStateMonitor.getInstance().incrementActivityCount();
    }
}
