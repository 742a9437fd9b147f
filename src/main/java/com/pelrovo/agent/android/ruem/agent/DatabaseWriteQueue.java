package com.pelrovo.agent.android.ruem.agent;

import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Single consumer thread that batches queued events and writes them in one transaction per batch.
 */
public final class DatabaseWriteQueue extends Thread {
    private static final String THREAD_NAME = AgentConfig.tagPrefix + "DatabaseWriteQueue";

    private static final int JOIN_TIMEOUT = 1000;

    private static AtomicBoolean started = new AtomicBoolean(false);

    private BlockingQueue<EventRecord> queue = new LinkedBlockingQueue<EventRecord>();

    private LinkedList<EventRecord> pending = new LinkedList<EventRecord>();

    private long flushIntervalMs = 250L;

    /**
     * Recognised by identity (==), not equality, so only this exact object stops the thread.
     */
    private EventRecord poisonPill = new EventRecord(null, null, null, false);

    private static volatile DatabaseWriteQueue instance;

    private DatabaseWriteQueue() {
        super();
        setName(THREAD_NAME);
    }

    /**
     * Double-checked locking on a volatile field, so instance publication to other threads is
     * guaranteed.
     */
    public static DatabaseWriteQueue getInstance() {
        if (instance == null) {
            synchronized (DatabaseWriteQueue.class) {
                if (instance == null) {
                    instance = new DatabaseWriteQueue();
                }
            }
        }
        return instance;
    }

    public void enqueue(EventRecord eventToRecord) {
        queue.add(eventToRecord);
    }

    /**
     * Called from the writer thread; concurrent calls each take a distinct list, so no record is
     * written twice.
     */
    public void flushPending() {
        LinkedList<EventRecord> oldPending = null;
        synchronized (pending) {
            // Swap the pending list for a new one so the database
            // write happens outside the lock.
            if (pending.size() > 0) {
                oldPending = pending;
                pending = new LinkedList<EventRecord>();
            }
        }

        if (oldPending != null) {
            AgentCore.eventDatabase.insertEvents(oldPending);
        }
    }

    /**
     * The pill is queued after any earlier events, so those are flushed before the thread exits.
     */
    public void shutdown() {

        // Enqueue a poison pill to make our thread stop saving events.
        enqueue(poisonPill);

        // Set the static started reference to false so we don't
        // spawn a new thread if we try to save something else.
        started.set(false);

        // Set the static thread reference to null in preparation
        // for the next app process launch.
        instance = null;

        if (this.isAlive()) {
            try {
                // Waits at most one second; the thread may still be writing after shutdown
                // returns.
                this.join(JOIN_TIMEOUT);
            } catch (InterruptedException e) {
                AgentLog.warn(THREAD_NAME, e.toString());
            }
            if (this.isAlive() && AgentConfig.debug)
                AgentLog.debug(THREAD_NAME, "could not stop thread " + this.getName());
        }
    }

    @Override
    public void run() {
        if (AgentConfig.debug)
            AgentLog.debug(THREAD_NAME, "Database write queue running ...");

        EventRecord eventToRecord = null;
        while (true) {
            // Dequeue the next event record to store in the database.
            // If it's not a poison pill then add it to our pending
            // list. If it is a poison pill, flush the pending
            // records and stop.
            try {
                eventToRecord = queue.take();
                // Pill arriving first: flush whatever is pending and exit.
                if (eventToRecord == poisonPill) {
                    flushPending();
                    return;
                }
                synchronized (pending) {
                    pending.add(eventToRecord);
                }
            } catch (InterruptedException e) {
                AgentLog.warn(THREAD_NAME, e.toString());
            }

            // Keep collecting records as long as each one arrives
            // within the flush interval; stop on a timeout or a poison pill.
            eventToRecord = null;
            while (true) {
                try {
                    // A batch ends only after 250 ms with no new record, so a steady stream can
                    // grow one batch without limit.
                    eventToRecord = queue.poll(flushIntervalMs, TimeUnit.MILLISECONDS);
                    if (eventToRecord != null && eventToRecord != poisonPill) {
                        synchronized (pending) {
                            pending.add(eventToRecord);
                        }
                        continue;
                    }
                } catch (InterruptedException e) {
                    AgentLog.warn(THREAD_NAME, e.toString());
                } catch (Exception e) {
                    AgentLog.warn(THREAD_NAME, e.toString());
                }
                break;
            }
            // Write the collected records to the database.
            flushPending();

            // The pill seen during polling ends the thread only after the batch before it is
            // written.
            if (eventToRecord == poisonPill)
                return;
        }

    }

    @Override
    public void start() {
        // The check-then-set is atomic, so only one of several concurrent calls starts the thread; a
        // started thread cannot be restarted after shutdown.
        if (started.compareAndSet(false, true)) {
            super.start();
        }
    }
}
