package com.pelrovo.agent.android.ruem.agent;

/**
 * Pairs a buffered event with its creation time in milliseconds, which SegmentQueue uses for its
 * 90-minute expiry.
 */
public class TimedSegment {
    final SegmentQueue owner;
    private Event2 action;
    private long timestamp;

    private TimedSegment(SegmentQueue paramSegmentQueue,
            Event2 paramEvent) {
        this.owner = paramSegmentQueue;
        this.action = paramEvent;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * The third argument is ignored.
     */
    TimedSegment(SegmentQueue paramSegmentQueue,
            Event2 paramEvent, EmptyPlaceholderB paramPlaceholder) {
        this(paramSegmentQueue, paramEvent);
    }

    static long getTimestamp(TimedSegment paramTimedSegment) {
        return paramTimedSegment.timestamp;
    }

    static Event2 getAction(TimedSegment paramTimedSegment) {
        return paramTimedSegment.action;
    }
}
