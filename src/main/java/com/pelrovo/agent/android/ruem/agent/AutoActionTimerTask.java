/*
 * Runnable that reports a timer pop with a count of zero for its ActionHolder; any exception is
 * logged as a warning instead of escaping run.
 */
package com.pelrovo.agent.android.ruem.agent;

class AutoActionTimerTask implements Runnable {
    final ActionHolder autoAction;

    AutoActionTimerTask(ActionHolder autoAction) {
        this.autoAction = autoAction;
    }

    @Override
    public void run() {
        try {
            ActionHolder.onTimerPop(autoAction, 0);
        } catch (Exception e) {
            AgentLog.warn(ActionHolder.getLogTag(),
                    "AutoAction.this.onTimerPop 异常:", e);
        }
    }
}
