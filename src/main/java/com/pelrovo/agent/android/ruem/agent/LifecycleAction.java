package com.pelrovo.agent.android.ruem.agent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen's lifecycle as an action: which activity instance, what kind of display (6 created,
 * 26 shown again) and the lifecycle events it went through with their times.
 */
public class LifecycleAction extends UserAction {
    private String instanceName;
    private int type;
    private final JSONArray events = new JSONArray();

    private LifecycleAction(String name, String parentTagId) {
        super(name, parentTagId);
    }

    /** Opens the action for a screen inside parent (which may be null or already closed). */
    public static LifecycleAction create(String name, ActionHolder parent) {
        String parentTagId = parent != null && !parent.isFinished() ? parent.getTagId() : "";
        LifecycleAction action = new LifecycleAction(name, parentTagId);
        action.setCategory(11);
        if (!"".equals(parentTagId)) {
            action.parentAction = parent;
            parent.addChild(action);
        }
        ActionStack.push(action);
        AgentConfig.recordAction(name, 1, parentTagId, action);
        return action;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEvent(String event) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("event", event);
            entry.put("time", currentTime());
        } catch (JSONException ignored) {
        }
        synchronized (events) {
            events.put(entry);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("instanceName", instanceName);
            json.put("lifecycleType", type);
            synchronized (events) {
                json.put("events", new JSONArray(events.toString()));
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
