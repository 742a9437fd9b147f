package com.pelrovo.agent.android.ruem.agent;

import java.util.ArrayList;

/**
 * The stored events of one visit gathered for a send: their row ids and their content.
 */
class TimedSession {
    final ArrayList<Long> samples = new ArrayList<>();
    final TimingDetails details;
    final long timestamp = System.currentTimeMillis();

    TimedSession(long firstId, TimingDetails details) {
        this.details = details;
        samples.add(firstId);
    }
}
