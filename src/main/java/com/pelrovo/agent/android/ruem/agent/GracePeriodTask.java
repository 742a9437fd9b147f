/*
 * Runnable that optionally logs, then schedules its ActionHolder with 100, 100, a count derived
 * from the grace period, and repeat false.
 */
package com.pelrovo.agent.android.ruem.agent;

class GracePeriodTask implements Runnable {
    final ActionHolder autoAction;
    final int gracePeriod;

    GracePeriodTask(ActionHolder autoAction, int gracePeriod) {
        this.autoAction = autoAction;
        this.gracePeriod = gracePeriod;
    }

    @Override
    public void run() {

        if (AgentConfig2.DEBUG) {
            AgentLog.debug(ActionHolder.getLogTag(),
                    String.format("onUA: start grace period for %s",
                            new Object[] { this.autoAction.getActionName() }));
        }
        // gracePeriod / 100 is integer division and happens before rounding, so 550 gives 5 and
        // the count passed on is 4, while values under 100 give -1.
        int i = Math.round(gracePeriod / 100) - 1;
        ActionHolder.scheduleAutoAction(this.autoAction, 100L, 100L, i, false);
    }
}
