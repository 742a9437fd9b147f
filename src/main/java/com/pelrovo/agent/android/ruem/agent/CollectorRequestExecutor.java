package com.pelrovo.agent.android.ruem.agent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * Sends what the agent recorded to its collector: one POST of JSON per send, to the path of its
 * kind. A send counts as done only when the collector answers 2xx.
 */
public class CollectorRequestExecutor {
    public static final int KIND_EVENTS = 1;
    public static final int KIND_CRASH = 2;
    public static final int KIND_ANR = 3;

    private static final String TAG = AgentConfig2.LOG_PREFIX + "Collector";
    private static final int TIMEOUT_MS = 15000;

    /**
     * @param timestamp when the data was put together, sent as X-PelroVo-Time
     * @param compress  gzip the body
     */
    public boolean sendRecord(int kind, long timestamp, String payload, boolean compress) {
        String base = AdkSettings.getInstance().collectorUrl;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(base + pathOf(kind));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("X-PelroVo-App", AdkSettings.applId);
            connection.setRequestProperty("X-PelroVo-Time", String.valueOf(timestamp));
            byte[] body = payload.getBytes(StandardCharsets.UTF_8);
            if (compress) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(body);
                }
                body = zipped.toByteArray();
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                AgentLog.warn(TAG, "collector refused " + pathOf(kind) + ": " + code);
                return false;
            }
            readServerTime(connection.getInputStream());
            return true;
        } catch (Exception e) {
            AgentLog.warn(TAG, "collector not reached: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String pathOf(int kind) {
        switch (kind) {
            case KIND_CRASH:
                return "/crashes";
            case KIND_ANR:
                return "/anrs";
            default:
                return "/events";
        }
    }

    /** The collector answers with its clock; the agent stamps later events on that clock. */
    private static void readServerTime(InputStream in) {
        try (InputStream body = in) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            while ((n = body.read(buf)) > 0) {
                text.write(buf, 0, n);
            }
            long serverTime = new JSONObject(text.toString("UTF-8")).optLong("serverTime", 0L);
            if (serverTime > 0) {
                AgentLog.setTimeOffset(serverTime - System.currentTimeMillis());
            }
        } catch (Exception ignored) {
            // an answer without a clock leaves the offset as it was
        }
    }
}
