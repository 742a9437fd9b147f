package com.pelrovo.agent.android.ruem.bean;

import org.json.JSONObject;

/**
 * A piece of report context that serializes itself to JSON.
 */
public interface BeanWrapper {
    JSONObject toJson();
}
