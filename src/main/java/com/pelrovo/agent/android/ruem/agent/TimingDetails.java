package com.pelrovo.agent.android.ruem.agent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body sent to the collector for one visit: who sends it and the visit's events in the order
 * they were stored.
 */
class TimingDetails {
    private final String visitId;
    private final long visitStartTime;
    private final JSONArray events = new JSONArray();

    TimingDetails(String visitId, long visitStartTime) {
        this.visitId = visitId;
        this.visitStartTime = visitStartTime;
    }

    /** Rows whose content could not be read are left out. */
    void addEvent(int eventType, JSONObject content) {
        if (content == null) {
            return;
        }
        try {
            if (!content.has("eventType")) {
                content.put("eventType", eventType);
            }
        } catch (JSONException ignored) {
        }
        events.put(content);
    }

    boolean isEmpty() {
        return events.length() == 0;
    }

    JSONObject getPayload() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("appId", AdkSettings.applId);
            payload.put("visitId", visitId);
            payload.put("visitStartTime", visitStartTime);
            payload.put("newVisitor", !AdkSettings.getInstance().isNewVisitorSent());
            payload.put("events", events);
        } catch (JSONException ignored) {
        }
        return payload;
    }
}
