/*
 * Holds one queued segment: a key made from the event's nature name followed by its hash code, and
 * a timeout that SegmentQueue keeps as a gap after the previous entry.
 */
package com.pelrovo.agent.android.ruem.agent;

class SegmentEntry {

    final SegmentQueue owner;
    private String key;
    private long timeout;

    public SegmentEntry(SegmentQueue owner,
            Event2 event, long timeout) {
        this.owner = owner;
        this.key = (event.getNatureName() + event.hashCode());
        this.timeout = timeout;
    }

    static long getTimeout(SegmentEntry entry) {
        return entry.timeout;
    }

    static long setTimeout(SegmentEntry entry, long timeout) {
        entry.timeout = timeout;
        return timeout;
    }

    static String getKey(SegmentEntry entry) {
        return entry.key;
    }

    /**
     * Returns the value left after subtracting one, so the caller sees 0 on the tick that expires
     * the entry.
     */
    static long decrementTimeout(SegmentEntry entry) {
        entry.timeout -= 1L;
        return entry.timeout;
    }
}
