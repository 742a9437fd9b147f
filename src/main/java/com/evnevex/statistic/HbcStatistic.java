/*
 * Builds one analytics event by chaining event() and param(), then hands it on: sensors() passes
 * the name and the params map to SensorsAgent.track, while aliLog() copies the params into a new
 * record holding the event name, and an optional type, and adds it to AliLogAgent's cache.
 */
package com.evnevex.statistic;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics event with its parameters; sensors() and aliLog() hand it to the analytics
 * stand-ins.
 */
public class HbcStatistic {

    private String event;
    private final Map<String, Object> params = new HashMap<>();

    public HbcStatistic event(String event) {
        this.event = event;
        return this;
    }

    /**
     * Given params are merged into those already set, overwriting entries with the same key; a
     * null map adds nothing.
     */
    public HbcStatistic event(String event, Map<String, ?> params) {
        this.event = event;
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public HbcStatistic param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void sensors() {
        SensorsAgent.track(event, params);
    }

    public void aliLog() {
        aliLog(null);
    }

    public void aliLog(String type) {
        // The record is a copy, so params added later don't change what was cached; a param named
        // "event" or "type" is overwritten here.
        Map<String, Object> record = new HashMap<>(params);
        record.put("event", event);
        if (type != null) {
            record.put("type", type);
        }
        AliLogAgent.add(record);
    }
}
