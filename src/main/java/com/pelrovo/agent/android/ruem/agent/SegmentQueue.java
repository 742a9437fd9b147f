/*
 * Manages two separate structures. One is a lazily created Vector of TimedSegment records, guarded
 * by lock, which addEntry fills and trims by age and which takeEntries or flushEntries hand off.
 * The other is a list of SegmentEntry gaps, guarded by the list's own monitor, that tickTimeout
 * counts down after first draining the currentTimeout countdown. insertSegment, removeSegment and
 * setDefaultTimeout adjust neighbouring gaps so that the other entries keep their absolute expiry.
 */
package com.pelrovo.agent.android.ruem.agent;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Keeps per-segment timeouts and a short list of recently added events.
 */
public class SegmentQueue {
	private static final String TAG = AgentConfig2.LOG_PREFIX
			+ SegmentQueue.class.getSimpleName();
	/**
	 * Age in milliseconds after which queued entries are discarded.
	 */
	private static final int TIMEOUT_MILLIS = 5400000; // 90m x 60s x 1000ms
	private Object lock = null;
	private Vector<TimedSegment> entries = null;
	/**
	 * Ordered by expiry; each timeout after the first is the gap after the previous entry.
	 */
	private List<SegmentEntry> segments = null;
	private long defaultTimeout;
	private long currentTimeout;

	public SegmentQueue(int defaultTimeout) {
		this.lock = new Object();
		this.entries = null;
		this.segments = new ArrayList();
		this.defaultTimeout = defaultTimeout;
		this.currentTimeout = 0L;
	}

	private void trimExpired() {
		long now = System.currentTimeMillis();
		// Scans a copy so records can be removed from the live vector while looping.
		Vector<TimedSegment> snapshot = new Vector(entries);

		while (snapshot.size() > 0) {
			TimedSegment entry = snapshot.remove(0);
			if (now - TimedSegment.getTimestamp(entry) <= TIMEOUT_MILLIS)
				continue;
			this.entries.remove(entry);
		}
	}

	public void setDefaultTimeout(long timeout) {
		synchronized (this.segments) {
            if (timeout == this.defaultTimeout)
                return;
            this.defaultTimeout = timeout;
            // The excess moves onto the head, so current plus head stays the same: lowering the
            // default from 10 to 6 with current 8 adds 2 to the head and sets current to 6.
            if (this.currentTimeout > timeout) {
                if (this.segments.size() > 0) {
                    SegmentEntry head = this.segments.get(0);
                    SegmentEntry.setTimeout(head, SegmentEntry
                            .getTimeout(head)
                            + (this.currentTimeout - timeout));
                }
                this.currentTimeout = timeout;
            }
        }
	}

	public void addEntry(Event2 event) {
		synchronized (this.lock) {
			// Trimming starts only when there are more than five records and drops only aged ones,
			// so the vector can keep growing.
			if (entries == null)
				entries = new Vector(5);
			entries.add(new TimedSegment(this, event, null));
			if (entries.size() > 5)
				trimExpired();
		}
	}

	/**
	 * Returns null when nothing has been collected; otherwise hands over the whole vector and
	 * resets the field, so the next addEntry starts a new one.
	 */
	public Vector<TimedSegment> takeEntries() {
		if ((entries == null) || (entries.size() < 1))
			return null;
		synchronized (this.lock) {
			Vector<TimedSegment> taken = entries;

			entries = null;
			return taken;
		}
	}

	public void setCurrentTimeout(long timeout) {
		this.currentTimeout = (timeout);
	}

	public void insertSegment(Event2 event) {
		if (event == null)
			return;
		if (AgentConfig2.DEBUG == true) {
			AgentLog.debug(TAG, String
					.format("Add segment %s (id=%s pid=%s) currTimeout=%s",
							new Object[] {
									event.getNatureName()
											+ event.hashCode(),
									event.getTagId(),
									event.getParentTagId(),
                                    Long.valueOf(currentTimeout) }));
		}
		synchronized (this.segments) {
			// Subtracts each gap from l until one can hold it, then splits that gap: default 10
			// and current 4 give l 6, and with gaps [3,5], l drops to 3, the second gap becomes 2,
			// and the result is [3,3,2].
			long l = this.defaultTimeout - this.currentTimeout;
			int i = 0;

			while (i < this.segments.size()) {
				SegmentEntry entry = this.segments.get(i);
				if (SegmentEntry.getTimeout(entry) >= l) {
					SegmentEntry.setTimeout(entry, SegmentEntry
							.getTimeout(entry) - l);
					this.segments.add(i, new SegmentEntry(this, event, l));
					return;
				}
                l -= SegmentEntry.getTimeout(entry);
                i++;
            }
            this.segments.add(new SegmentEntry(this, event, l));
        }
	}

	/**
	 * Loads the default only when no segments are queued and currentTimeout is 0.
	 */
	public void initTimeout() {
		synchronized (this.segments) {
            if (this.segments.size() > 0)
                return;

            if (this.currentTimeout == 0L)
                this.currentTimeout = this.defaultTimeout;
        }
	}

	public boolean removeSegment(Event2 event) {
		if (event == null)
			return false;
		String key = event.getNatureName() + event.hashCode();
		synchronized (this.segments) {
            for (int i = 0; i < this.segments.size(); i++)
                if (SegmentEntry.getKey(this.segments.get(i)).equals(key)) {
                    boolean removed = false;

                    // A following entry absorbs the removed gap, so its own expiry is unchanged;
                    // when the removed entry is the last one, it instead seeds currentTimeout if
                    // that is 0.
                    if (i + 1 < this.segments.size()) {
                        SegmentEntry next = this.segments
                                .get(i + 1);
                        SegmentEntry.setTimeout(next,
                                SegmentEntry.getTimeout(next)
                                        + SegmentEntry
                                                .getTimeout(this.segments
                                                        .get(i)));
                    } else if (this.currentTimeout == 0L) {
                        this.currentTimeout = SegmentEntry.getTimeout(this.segments.get(i));
                    }

                    if (this.segments.remove(i) != null) {
                        removed = true;
                    }

                    return removed;
                }
        }
		return false;
	}

	public boolean tickTimeout() {
		synchronized (this.segments) {
            // While currentTimeout is positive, only it counts down, and the tick that brings it
            // to 0 returns true.
            if (this.currentTimeout > 0L) {
                this.currentTimeout -= 1L;
                return this.currentTimeout == 0L;
            }
            // A tick that finds 0 reloads the default and counts the head down in the same call:
            // default 3, current 0 and gaps [2] give current 3, head 1, and false.
            if (this.currentTimeout == 0L) {
                this.currentTimeout = this.defaultTimeout;
            }
            // the head segment counts down; expired segments at the head are dropped
            if (this.segments.size() > 0
                    && SegmentEntry.decrementTimeout(this.segments.get(0)) == 0L) {
                // Zero gaps after the head share its expiry, so they are dropped together with it.
                do {
                    this.segments.remove(0);
                } while (this.segments.size() > 0
                        && SegmentEntry.getTimeout(this.segments.get(0)) == 0L);
                return true;
            }
            return false;
        }
	}

	public void clear() {
		synchronized (this.segments) {
            this.segments.clear();
            this.currentTimeout = 0L;
            return;
        }
	}

	/**
	 * Passes each collected event to AgentConfig.discard and leaves no records collected.
	 */
	void flushEntries() {
		Vector<TimedSegment> taken = takeEntries();
		if (taken == null)
			return;
		while (taken.size() > 0) {
			TimedSegment entry = taken.remove(0);
			AgentConfig.discard(TimedSegment.getAction(entry));
		}
	}

	@Override
	public String toString() {
		// Prints currentTimeout followed by each gap, so current 4 with gaps [3,3,2] gives
		// 4;3;3;2;.
		String str = this.currentTimeout + ";";

		for (int i = 0; i < this.segments.size(); i++) {
			str = str + SegmentEntry.getTimeout(this.segments.get(i)) + ";";
		}
		return str;
	}
}
