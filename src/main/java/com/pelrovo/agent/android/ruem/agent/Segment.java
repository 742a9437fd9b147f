package com.pelrovo.agent.android.ruem.agent;

import org.json.JSONObject;

/**
 * Something recorded that is stored as one row of the event database and sent to the collector.
 */
public interface Segment {
    JSONObject toJson();

    int getEventType();
}
