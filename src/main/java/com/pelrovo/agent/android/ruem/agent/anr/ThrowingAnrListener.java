/*
 * Rethrows the detected error on the thread that reports it.
 */
package com.pelrovo.agent.android.ruem.agent.anr;

final class ThrowingAnrListener implements AnrWatchDog.ANRListener {

    @Override
    public void onAnrDetected(final AnrError error) {
        throw error;
    }
}
