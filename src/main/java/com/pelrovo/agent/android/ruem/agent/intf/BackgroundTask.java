/*
 * Runnable that forwards to the shared AppStateMonitor, queuing an immediate background
 * notification there.
 */
package com.pelrovo.agent.android.ruem.agent.intf;

class BackgroundTask implements Runnable {
	final ActivityTracker monitor;

	BackgroundTask(ActivityTracker m) {
		monitor = m;
	}

	public void run() {
		AppStateMonitor.getInstance().postBackgroundNotify();
	}
}
