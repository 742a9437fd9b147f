package com.pelrovo.agent.android.ruem.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stored event as read back from the event database: its JSON text, parsed.
 */
public class AttributeBean {
    private final String json;

    public AttributeBean(String json) {
        this.json = json;
    }

    /** The event as JSON, or null when the stored text is not a JSON object. */
    public JSONObject getContent() {
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
