package com.pelrovo.agent.android.ruem.agent;

/**
 * A monitor that a waiting thread sleeps on until a NotifyTask wakes it.
 */
class Notifier {
    private final Object lock = new Object();

    static Object getLock(Notifier notifier) {
        return notifier.lock;
    }
}
