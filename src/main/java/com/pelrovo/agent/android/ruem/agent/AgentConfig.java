package com.pelrovo.agent.android.ruem.agent;

import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the agent captures and where its recorded events go: actions when they close, their
 * events and values, web requests, crashes and ANRs.
 */
public final class AgentConfig {
    public static final String tagPrefix = AgentConfig2.LOG_PREFIX;
    public static boolean debug = false;

    /** Ticks a segment waits in the segment queue. */
    public static final long DEFAULT_TIMEOUT = 10L;
    /** Marks a finished send of one visit in the segment queue. */
    public static final Event2 SESSION_SEGMENT = new Event2("VisitSent", 100, "");

    /** Set: no correlation headers are added to web requests and their cookies are left as they are. */
    public static final AtomicBoolean correlationDisabled = new AtomicBoolean(false);
    /** Set: socket and DNS timings from the native hook are kept. */
    public static final AtomicBoolean dnsSwitch = new AtomicBoolean(false);
    public static final AtomicBoolean captureRequestHeaders = new AtomicBoolean(true);
    public static final AtomicBoolean captureResponseHeaders = new AtomicBoolean(true);
    public static final AtomicBoolean captureContentType = new AtomicBoolean(true);

    private static final String TAG = tagPrefix + "AgentConfig";
    private static final AgentConfig instance = new AgentConfig();

    private AgentConfig() {
    }

    public static AgentConfig getInstance() {
        return instance;
    }

    public AdkSettings getSettings() {
        return AdkSettings.getInstance();
    }

    public static boolean isMonitoringEnabled() {
        return PelroVoAgent.getCaptureStatus() == PelroVoAgent.CAPTURING;
    }

    public static boolean shouldReport() {
        return AdkSettings.getInstance().crashReporting;
    }

    public static boolean hasUrlFilter() {
        UrlFilterManager filters = UrlFilterManager.getInstance();
        return filters != null && filters.getFilterCount() > 0;
    }

    /** The request's description after the URL filters; null means it is not reported. */
    public static String filterUrl(String description, URL url) {
        UrlFilterManager filters = UrlFilterManager.getInstance();
        return filters == null ? description : filters.filter(description, url);
    }

    /** The value of the request tag header for a request made inside the action with this tag id. */
    public static String buildTagHeader(String tagId) {
        return new RequestTag(tagId, AgentLog.nextSequenceNum()).toString();
    }

    /**
     * An action entered (mode 1) or left (mode 2). A left action is stored together with the
     * events reported in it; actions inside it are stored when they close themselves.
     */
    public static void recordAction(String name, int mode, String parentTagId, UserAction action) {
        if (mode == 1) {
            AgentLog.debug(TAG, "enter " + name + (parentTagId.length() > 0 ? " in " + parentTagId : ""));
            return;
        }
        saveAction(action);
    }

    /** Stores the action and its reported events now; returns the capture state, 2 when stored. */
    public static int saveAction(UserAction action) {
        if (!isMonitoringEnabled()) {
            return PelroVoAgent.getCaptureStatus();
        }
        AgentCore.record(action);
        for (Event2 child : action.copyChildren()) {
            // actions store themselves, and a crash went its own way
            if (child instanceof UserAction || child instanceof CrashSegment) {
                continue;
            }
            if (child.toJson().length() > 0) {
                AgentCore.record(child);
            }
        }
        return PelroVoAgent.CAPTURING;
    }

    /** An action closed without being kept. */
    public static void removeAction(UserAction action) {
        AgentLog.debug(TAG, "discarded " + action.getNatureName());
    }

    /** Lets go of an event that will not be stored. */
    public static void discard(Event2 event) {
        AgentCore.getSegmentQueue().removeSegment(event);
    }

    /**
     * An event, value or error reported in an action: type 4 is an event, 6 to 9 are values and
     * 10 is an error; the values go with it as given.
     */
    public static Event2 createChildEvent(String name, int type, String parentTagId, String pageName, String... values) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        ValueEvent event = new ValueEvent(name, type, parentTagId, values);
        event.name = AgentLog.truncate(name, 250);
        event.setPageName(pageName);
        event.setCategory(type == 10 ? 1 : type == 4 ? 12 : 25);
        return event;
    }

    public static void reportWebRequest(WebRequestSegment request) {
        if (isMonitoringEnabled()) {
            AgentCore.record(request);
        }
    }

    /** Keeps a crash that could not be sent for the next send. */
    public static void saveCrash(CrashSegment crash) {
        AgentCore.record(crash);
    }

    public static void saveSocketSegment(IpDnsSegment segment) {
        if (isMonitoringEnabled()) {
            AgentCore.record(segment);
        }
    }

    public static boolean sendAnrData(long rowId, String json) {
        if (!AdkSettings.getInstance().anrReporting) {
            return false;
        }
        AgentLog.debug(TAG, "sending ANR row " + rowId);
        return new CollectorRequestExecutor().sendRecord(CollectorRequestExecutor.KIND_ANR,
                System.currentTimeMillis(), json, false);
    }

    public static void onLocationUpdated() {
        AgentLog.debug(TAG, "location updated");
    }

    /** Holds the calling (crashing) thread so the queued writes and sends can finish. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** An event that carries the values it was reported with. */
    private static final class ValueEvent extends Event2 {
        private final String[] values;

        ValueEvent(String name, int type, String parentTagId, String[] values) {
            super(name, type, parentTagId);
            this.values = values;
        }

        @Override
        public JSONObject toJson() {
            JSONObject json = super.toJson();
            if (values != null && values.length > 0 && json.length() > 0) {
                try {
                    json.put("values", new JSONArray(values));
                } catch (JSONException ignored) {
                }
            }
            return json;
        }
    }
}
