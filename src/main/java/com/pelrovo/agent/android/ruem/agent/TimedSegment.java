/*
 * Records an event together with the time in milliseconds at which the record was created;
 * SegmentQueue reads that time to drop aged records.
 */
package com.pelrovo.agent.android.ruem.agent;

public class TimedSegment {
    final SegmentQueue owner;
    private Event2 action;
    private long timestamp;

    private TimedSegment(SegmentQueue owner,
            Event2 event) {
        this.owner = owner;
        this.action = event;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Package-private constructor that ignores its extra parameter; SegmentQueue passes null for
     * it.
     */
    TimedSegment(SegmentQueue owner,
            Event2 event, EmptyPlaceholderB placeholder) {
        this(owner, event);
    }

    static long getTimestamp(TimedSegment segment) {
        return segment.timestamp;
    }

    static Event2 getAction(TimedSegment segment) {
        return segment.action;
    }
}
