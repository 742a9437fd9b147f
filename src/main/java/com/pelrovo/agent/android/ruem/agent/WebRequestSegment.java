/*
 * Holds one finished web request and turns it into the JSON event the agent reports. The
 * connection-level values are fixed at construction. The action-related and header fields are
 * public and are filled in later by callers. toJson reads every field at call time, so fields set
 * after construction still appear in its output.
 */
package com.pelrovo.agent.android.ruem.agent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One web request as reported: the action it belongs to, its timing, status, sizes and headers,
 * and what the server's correlation cookie told about it.
 */
public class WebRequestSegment extends Event2 {
    private static final String TAG = AgentConfig2.LOG_PREFIX + "WebRequestSegment";

    private final String server;
    private final int statusCode;
    private final String statusMessage;
    private final String url;
    private final long bytesSent;
    private final long bytesReceived;
    private final int tagSequence;

    public String method;
    public long firstByteTime;
    public JSONObject requestHeaders;
    public JSONObject responseHeaders;
    public String requestId;
    public String response;
    public int errorCode;
    public Float applicationTime;
    public String guid;
    public String transactionName;
    public String applicationId;
    public String browserKey;
    public String language;

    /**
     * Each segment takes the next sequence number from AgentLog when it is built, so segments are
     * numbered in the order they are constructed.
     */
    public WebRequestSegment(String parentTagId, int tagSequence, long startTime, long endTime, String server,
                             int statusCode, String statusMessage, String url, long bytesSent, long bytesReceived) {
        super(url, 100, parentTagId, AgentLog.nextSequenceNum(), startTime, endTime);
        this.tagSequence = tagSequence;
        this.server = server;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.url = url;
        this.bytesSent = bytesSent;
        this.bytesReceived = bytesReceived;
        // Set after the super call so that 30 is the event type toJson writes, whatever the
        // superclass constructor put there.
        this.eventType = 30;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Android's org.json drops a key whose value is null, so unset public fields such as
        // method, guid or the header objects are missing from the output rather than written as
        // null.
        try {
            json.put("eventType", eventType);
            json.put("url", url);
            json.put("server", server);
            json.put("method", method);
            json.put("parentTagId", getParentTagId());
            json.put("tagSeqNum", tagSequence);
            json.put("lcSeqNum", getSequenceNum());
            json.put("startTime", getStartTime());
            // Duration is derived, not stored: a start of 1000 and an end of 1350 give 350.
            json.put("duration", getEndTime() - getStartTime());
            json.put("firstByteTime", firstByteTime);
            json.put("statusCode", statusCode);
            json.put("statusMessage", statusMessage);
            json.put("errorCode", errorCode);
            json.put("bytesSent", bytesSent);
            json.put("bytesReceived", bytesReceived);
            json.put("requestId", requestId);
            json.put("contentType", response);
            json.put("requestHeaders", requestHeaders);
            json.put("responseHeaders", responseHeaders);
            // A NaN or infinite applicationTime makes put throw. The catch logs it and returns the
            // object with only the keys written before, so guid through language are missing.
            json.put("applicationTime", applicationTime);
            json.put("guid", guid);
            json.put("transactionName", transactionName);
            json.put("applicationId", applicationId);
            json.put("browserKey", browserKey);
            json.put("language", language);
        } catch (JSONException e) {
            AgentLog.debug(TAG, e.getMessage());
        }
        return json;
    }
}
