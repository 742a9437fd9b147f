/*
 * Wakes one thread waiting on the notifier's lock, taking that lock first as Object.notify
 * requires.
 */
package com.pelrovo.agent.android.ruem.agent;

class NotifyTask implements Runnable
{
final Notifier notifier;

NotifyTask(Notifier notifier)
{
    this.notifier = notifier;
}

@Override
public void run()
{
    synchronized (Notifier.getLock(notifier))
    {
        Notifier.getLock(notifier).notify();
    }
}
}
