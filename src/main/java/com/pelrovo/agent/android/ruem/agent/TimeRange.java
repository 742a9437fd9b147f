/*
 * Mutable holder for a start and end value, both zero until assigned.
 */
package com.pelrovo.agent.android.ruem.agent;

public class TimeRange {
	public long start;
	public long end;

	public TimeRange() {
		// default constructor
	}

}
