/*
 * Combines the OS version and language from SystemMetrics with the SDK level read straight from
 * Build, then writes them as os, sdk and language.
 */
package com.pelrovo.agent.android.ruem.bean;

import android.os.Build;

import com.pelrovo.agent.android.ruem.agent.SystemMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The operating system and its language.
 */
public class OsInfo implements BeanWrapper {
    public String osVersion;
    public int sdkInt;
    public String language;

    public static OsInfo collect() {
        OsInfo info = new OsInfo();
        info.osVersion = SystemMetrics.getInstance().osVersion;
        // The SDK level comes from the running platform, not from SystemMetrics, so it is always
        // the current device's value.
        info.sdkInt = Build.VERSION.SDK_INT;
        info.language = SystemMetrics.getInstance().language;
        return info;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("os", osVersion);
            json.put("sdk", sdkInt);
            json.put("language", language);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
