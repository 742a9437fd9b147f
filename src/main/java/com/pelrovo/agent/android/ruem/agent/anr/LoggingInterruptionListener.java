/*
 * Logs a watchdog interruption as a warning and otherwise ignores it.
 */
package com.pelrovo.agent.android.ruem.agent.anr;

import android.util.Log;

final class LoggingInterruptionListener implements AnrWatchDog.InterruptionListener {
    @Override
    public void onInterrupted(final InterruptedException exception) {
        Log.w("ANRWatchdog", "Interrupted: " + exception.getMessage());
    }
}
