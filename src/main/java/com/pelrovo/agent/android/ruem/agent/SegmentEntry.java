package com.pelrovo.agent.android.ruem.agent;

/**
 * Holds one node of SegmentQueue's delta list, keyed by the event name plus hashCode.
 */
class SegmentEntry {

    final SegmentQueue owner;
    private String key;
    private long timeout;

    public SegmentEntry(SegmentQueue paramSegmentQueue,
            Event2 paramEvent, long paramLong) {
        this.owner = paramSegmentQueue;
        this.key = (paramEvent.getNatureName() + paramEvent.hashCode());
        this.timeout = paramLong;
    }

    static long getTimeout(SegmentEntry paramSegmentEntry) {
        return paramSegmentEntry.timeout;
    }

    static long setTimeout(SegmentEntry paramSegmentEntry, long paramLong) {
        paramSegmentEntry.timeout = paramLong;
        return paramLong;
    }

    static String getKey(SegmentEntry paramSegmentEntry) {
        return paramSegmentEntry.key;
    }

    /**
     * Returns the value after decrementing, so 0 means this node has expired.
     */
    static long decrementTimeout(SegmentEntry paramSegmentEntry) {
        paramSegmentEntry.timeout -= 1L;
        return paramSegmentEntry.timeout;
    }
}
