/*
 * Holds an uncaught exception's name, cause and stack, and turns them into the JSON sent for a
 * crash. The constructor fixes those three values. The setters add the throw location, the other
 * threads and the breadcrumbs, and they must run before toJson to be included. toJson lays these
 * fields over the base event's JSON, together with a device section built from this segment.
 */
package com.pelrovo.agent.android.ruem.agent;

import com.pelrovo.agent.android.ruem.agent.crash.CrashBreadcrumbReport;
import com.pelrovo.agent.android.ruem.agent.crash.CrashEntry;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An uncaught exception as reported: its class, cause and stack, where it was thrown, the other
 * threads, the user's last steps and the device state.
 */
public class CrashSegment extends Event2 {
    private static final String TAG = AgentConfig2.LOG_PREFIX + "CrashSegment";

    private final String exceptionName;
    private final String cause;
    private final String stackTrace;
    /**
     * Starts as "" so that toJson writes an empty location, not a missing key, when setLocation is
     * never called.
     */
    private String location = "";
    private List<CrashEntry> threads;
    private CrashBreadcrumbReport breadcrumbs;

    public CrashSegment(String exceptionName, String cause, String stackTrace, String parentTagId) {
        super(exceptionName, 10, parentTagId);
        this.exceptionName = exceptionName;
        this.cause = cause;
        this.stackTrace = stackTrace;
        setCategory(1);
        this.name = exceptionName;
    }

    static String getTag() {
        return TAG;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setThreads(List<CrashEntry> threads) {
        this.threads = threads;
    }

    public void setBreadcrumbs(CrashBreadcrumbReport breadcrumbs) {
        this.breadcrumbs = breadcrumbs;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("cause", cause);
            json.put("stackTrace", stackTrace);
            json.put("location", location);
            JSONArray others = new JSONArray();
            // With no threads set, an empty array is still written, so the threads key is always
            // present.
            if (threads != null) {
                for (CrashEntry entry : threads) {
                    others.put(entry.toJson());
                }
            }
            json.put("threads", others);
            // Breadcrumbs are written only when set; unlike threads, the key is left out
            // otherwise.
            if (breadcrumbs != null) {
                json.put("breadcrumbs", breadcrumbs.toJson());
            }
            json.put("device", new CrashReportBean(this).toJson());
        } catch (JSONException e) {
            AgentLog.debug(TAG, e.getMessage());
        }
        return json;
    }

    String getExceptionName() {
        return exceptionName;
    }
}
