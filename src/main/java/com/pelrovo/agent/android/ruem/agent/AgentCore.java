package com.pelrovo.agent.android.ruem.agent;

import android.content.Context;

import com.pelrovo.agent.android.ruem.bean.SystemInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The recording core: events go through the write queue into the event database, and each
 * harvest sends the stored events to the collector and deletes them once it has taken them.
 */
public final class AgentCore {
    private static final String TAG = AgentConfig2.LOG_PREFIX + "AgentCore";

    static volatile EventRepository eventDatabase;

    private static final AtomicInteger harvestCount = new AtomicInteger(0);
    private static final Object harvestLock = new Object();
    private static final SegmentQueue segmentQueue = new SegmentQueue(10);
    private static ScheduledExecutorService harvester;
    private static Context boundContext;

    private AgentCore() {
    }

    /**
     * Opens the event database and starts the sends; from now on the agent captures. Started again
     * for another application (a new launch in the same process), it moves to that one's storage.
     */
    public static synchronized void start(AdkSettings settings) {
        if (eventDatabase != null) {
            if (boundContext == settings.getContext()) {
                return;
            }
            stop();
        }
        boundContext = settings.getContext();
        eventDatabase = EventRepository.getOrCreateInstance(settings);
        newSession();
        DatabaseWriteQueue.getInstance().start();
        long minutes = settings.sendIntervalMinutes;
        harvester = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("PelroVoHarvest"));
        harvester.scheduleWithFixedDelay(AgentCore::harvest, minutes, minutes, TimeUnit.MINUTES);
        PelroVoAgent.setCaptureStatus(PelroVoAgent.CAPTURING);
    }

    /** Writes what is queued and closes the event database; the agent no longer captures. */
    static synchronized void stop() {
        PelroVoAgent.setCaptureStatus(PelroVoAgent.NOT_STARTED);
        harvester.shutdownNow();
        DatabaseWriteQueue.getInstance().shutdown();
        eventDatabase.close();
        eventDatabase = null;
        boundContext = null;
    }

    /** Takes the next session id from the session store for the current session clock. */
    static void newSession() {
        if (eventDatabase != null) {
            eventDatabase.updateSessionIdFromClock(SessionClock.getInstance());
        }
    }

    public static int getHarvestCount() {
        return harvestCount.get();
    }

    static SegmentQueue getSegmentQueue() {
        return segmentQueue;
    }

    /** Queues a recorded event for the database; nothing is kept before the agent has started. */
    static synchronized void record(Segment segment) {
        if (eventDatabase == null || segment == null) {
            return;
        }
        DatabaseWriteQueue queue = DatabaseWriteQueue.getInstance();
        queue.start();
        queue.enqueue(new EventRecord(SessionClock.getInstance(), new SystemInfoBean(), segment, false));
    }

    /**
     * Writes what is queued, sends the stored events visit by visit and deletes them when every
     * send was taken; after a failed send they stay for the next harvest.
     */
    static boolean harvest() {
        synchronized (harvestLock) {
        final EventRepository db;
        synchronized (AgentCore.class) {
            db = eventDatabase;
            if (db == null) {
                return false;
            }
            // the queue's shutdown writes every record queued before it; a new writer takes over
            DatabaseWriteQueue.getInstance().shutdown();
            DatabaseWriteQueue.getInstance().start();
        }
        harvestCount.incrementAndGet();
        // one tick per harvest lets the marks of earlier sends expire
        segmentQueue.tickTimeout();

        final int[] failures = {0};
        CollectorRequestExecutor counting = new CollectorRequestExecutor() {
            @Override
            public boolean sendRecord(int kind, long timestamp, String payload, boolean compress) {
                boolean sent = super.sendRecord(kind, timestamp, payload, compress);
                if (!sent) {
                    failures[0]++;
                }
                return sent;
            }
        };
        Vector<Long> sent = new Vector<>();
        Map<Long, ArrayList<Long>> visits = new HashMap<>();
        try {
            db.fetchAndSendEvents(sent, AdkSettings.getInstance(), visits,
                    new AtomicLong(harvestCount.get()), counting, segmentQueue);
        } catch (Exception e) {
            AgentLog.warn(TAG, "harvest failed", e);
            return false;
        }
        if (failures[0] > 0) {
            return false;
        }
        synchronized (AgentCore.class) {
            if (eventDatabase != db) {
                return false;
            }
            for (Long id : sent) {
                db.deleteEvent(id);
            }
        }
        if (!sent.isEmpty()) {
            AdkSettings.getInstance().setNewVisitorSent(true);
        }
        return true;
        }
    }
}
