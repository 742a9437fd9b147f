/*
 * Builds, parses and compares request tags, which are field lists joined by underscores and
 * carried in a request header. A tag is either built from current agent state or split from a
 * header value found on a URLConnection or an HttpRequest. toString joins the fields again and
 * passes them through AgentLog.encode, and matches compares those encoded strings.
 */
package com.pelrovo.agent.android.ruem.agent;

import java.net.URLConnection;

import org.apache.http.HttpRequest;

public class RequestTag {

    // Tag fields joined by "_": 0=tag type, 1=protocol version, 4=session id,
    // 5=app id, 6=parent tag id, 7=thread id, 8=seqNum
    private static final String TAG_TYPE = "MT";

    private static final String TAG = AgentConfig.tagPrefix + RequestTag.class.getSimpleName();

    String[] parts;

    public RequestTag(String tag) {
        parse(tag);
    }

    /**
     * Index 2 holds the given seqNum, index 3 the harvest count, and index 8 the next log sequence
     * number.
     */
    public RequestTag(String parentTagId, int seqNum) {

        parts = new String[9];
        parts[0] = TAG_TYPE;
        parts[1] = AdkSettings.ONE_AGENT_PROTOCOL_VERSION;
        parts[2] = String.valueOf(seqNum);
        parts[3] = String.valueOf(AgentCore.getHarvestCount());
        parts[4] = String.valueOf(SessionClock.getInstance().sessionId);
        parts[5] = AdkSettings.applId;
        parts[6] = parentTagId;
        parts[7] = String.valueOf(Thread.currentThread().getId());
        parts[8] = String.valueOf(AgentLog.nextSequenceNum());
    }

    public static RequestTag fromRequest(URLConnection connection, HttpRequest request) {

        String requestTag = PelroVoAgent.getRequestTagHeader();
        String traceId = null;

        try {
            if (connection != null) {
                traceId = connection.getRequestProperty(requestTag);
            }
            // When both sources are given, a header on the request overrides the connection
            // property; if the request has no such header, the connection's value is kept.
            if (request != null)
                traceId = request.getLastHeader(requestTag) != null ? request.getLastHeader(
                        requestTag).getValue() : traceId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return traceId != null ? new RequestTag(traceId) : null;
    }

    public static String getTagType() {
        return TAG_TYPE;
    }

    private void parse(String tag) {
        // Null or empty input leaves parts null, so toString returns an empty string and the
        // getters fall back to their defaults.
        if (tag == null || tag.length() < 1)
            return;

        parts = tag.split("_");

    }

    public boolean matches(RequestTag requestTag) {
        // Two tags that both print as empty, such as two built from empty strings, count as
        // matching.
        if (requestTag != null && toString().equals(requestTag.toString()))
            return true;
        else
            return false;
    }

    public int getSeqNum() {
        try {
            // Reads index 8; a tag with fewer than nine fields, or a value that is not a number,
            // yields 0.
            return Integer.valueOf(parts[8]);
        } catch (Exception e) {
            AgentLog.debug(TAG, "Bad seqNum - bad tag? " + toString());
        }
        return 0;
    }

    public String getParentTagId() {
        try {
            return parts[6];
        } catch (Exception e) {
            AgentLog.debug(TAG, "Bad parentTagId - bad tag? " + toString());
        }
        return "";
    }

    @Override
    public String toString() {

        if (parts == null) {
            if (AgentConfig.debug)
                AgentLog.debug(TAG, "Cannot create request tag - null fields not expected");
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part + "_");
        }

        // Drops the trailing underscore, so the fields MT, 1 and 2 join to MT_1_2.
        return AgentLog.encode(sb.substring(0, sb.length() - 1));
    }
}
