/*
 * Advances the watchdog's counter; masking with Integer.MAX_VALUE wraps overflow to 0 instead of
 * going negative.
 */
package com.pelrovo.agent.android.ruem.agent.anr;

class CounterIncrementTask implements Runnable {
    final AnrWatchDog watchDog;

    CounterIncrementTask(final AnrWatchDog watchDog) {
        this.watchDog = watchDog;
    }

    @Override
    public void run() {
        watchDog.counter = (watchDog.counter + 1) & Integer.MAX_VALUE;
    }
}
