package com.pelrovo.agent.android.ruem.agent;

import android.content.Context;
import android.text.TextUtils;

import com.pelrovo.agent.android.ruem.util.GlobalConstants;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The agent's configuration, read from the app's pelrovo.properties asset: who the app is for the
 * collector, where the collector is and what is captured.
 */
public class AdkSettings {
    public static final String ONE_AGENT_PROTOCOL_VERSION = "3";

    /** The app's id at the collector (ApplicationId). */
    public static String applId = "";
    /** The app's name as the agent logs it (ApplicationName, else the app's label). */
    public static String applName = "";

    private static final AdkSettings instance = new AdkSettings();

    /** Base URL of the collector (CollectorUrl). */
    public volatile String collectorUrl = GlobalConstants.serverUrl;
    /** URL of the location service (LocationUrl); empty means the agent's default. */
    public String appGeoHost = "";
    /** Minutes between two sends of the recorded events (SendIntervalMinutes). */
    public int sendIntervalMinutes = 2;
    public boolean crashReporting = true;
    public boolean anrReporting = true;
    public boolean webRequestTagging = true;

    private Context context;
    private volatile boolean newVisitorSent = false;

    private AdkSettings() {
    }

    public static AdkSettings getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (TextUtils.isEmpty(applName)) {
                applName = String.valueOf(this.context.getApplicationInfo().loadLabel(this.context.getPackageManager()));
            }
        }
    }

    public boolean isNewVisitorSent() {
        return newVisitorSent;
    }

    public void setNewVisitorSent(boolean sent) {
        newVisitorSent = sent;
    }

    /** Takes the values the properties hold; keys that are absent keep their current value. */
    public void apply(Properties props) {
        if (props == null) {
            return;
        }
        applId = props.getProperty("ApplicationId", applId);
        applName = props.getProperty("ApplicationName", applName);
        collectorUrl = trimSlash(props.getProperty("CollectorUrl", collectorUrl));
        appGeoHost = props.getProperty("LocationUrl", appGeoHost);
        sendIntervalMinutes = AgentLog.parseIntProperty("SendIntervalMinutes",
                props.getProperty("SendIntervalMinutes"), 1, 1440, sendIntervalMinutes);
        crashReporting = flag(props, "CrashReporting", crashReporting);
        anrReporting = flag(props, "AnrReporting", anrReporting);
        webRequestTagging = flag(props, "WebRequestTagging", webRequestTagging);
        AgentConfig.correlationDisabled.set(!flag(props, "Correlation", !AgentConfig.correlationDisabled.get()));
        AgentConfig.captureRequestHeaders.set(flag(props, "CaptureRequestHeaders", AgentConfig.captureRequestHeaders.get()));
        AgentConfig.captureResponseHeaders.set(flag(props, "CaptureResponseHeaders", AgentConfig.captureResponseHeaders.get()));
        AgentConfig.captureContentType.set(flag(props, "CaptureContentType", AgentConfig.captureContentType.get()));
        if (flag(props, "DebugLogging", AgentConfig2.debug)) {
            AgentConfig2.setDebug(true);
        }
    }

    private static boolean flag(Properties props, String key, boolean fallback) {
        String value = props.getProperty(key);
        return value == null ? fallback : Boolean.parseBoolean(value.trim());
    }

    private static String trimSlash(String url) {
        return url != null && url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The settings a report is made under, sent with each crash. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("applicationId", applId);
            json.put("applicationName", applName);
            json.put("protocol", ONE_AGENT_PROTOCOL_VERSION);
            json.put("agentVersion", Version.getVersion());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
