package com.pelrovo.agent.android.ruem.agent;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The agent's log calls and the small text and number helpers its classes share.
 */
public final class AgentLog {
    private static final AtomicInteger sequence = new AtomicInteger(0);
    /** Milliseconds added to the device clock when events are stamped (set from the collector's time). */
    private static volatile long timeOffset = 0L;

    private AgentLog() {
    }

    public static void debug(String tag, String msg) {
        if (AgentConfig2.debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (AgentConfig2.debug) {
            Log.d(tag, String.valueOf(msg), t);
        }
    }

    public static void verbose(String tag, String msg) {
        if (AgentConfig2.debug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /** Numbers events in the order they happen; reset() starts again at 1. */
    public static int nextSequenceNum() {
        return sequence.incrementAndGet();
    }

    public static void reset() {
        sequence.set(0);
    }

    public static long getTimeOffset() {
        return timeOffset;
    }

    static void setTimeOffset(long offset) {
        timeOffset = offset;
    }

    /** Cuts text to at most max characters; null stays null. */
    public static String truncate(String text, int max) {
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, max);
    }

    /** Request text as reported: trimmed and cut to 250 characters. */
    public static String format(String text) {
        return text == null ? null : truncate(text.trim(), 250);
    }

    /** Drops the user info, query and fragment of a URL so no credentials or parameters are reported. */
    public static String sanitizeUrl(String url) {
        if (url == null) {
            return null;
        }
        int cut = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) cut = Math.min(cut, q);
        if (h >= 0) cut = Math.min(cut, h);
        String result = url.substring(0, cut);
        int scheme = result.indexOf("://");
        int at = result.indexOf('@');
        int slash = result.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        if (scheme >= 0 && at > scheme && (slash < 0 || at < slash)) {
            result = result.substring(0, scheme + 3) + result.substring(at + 1);
        }
        return result;
    }

    /** The path part of URL.getFile(): the query is dropped. */
    public static String cleanPath(String file) {
        if (file == null) {
            return null;
        }
        int q = file.indexOf('?');
        return q >= 0 ? file.substring(0, q) : file;
    }

    /** Makes a request tag safe to send as a header value. */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** Reads an integer setting; a missing, malformed or out-of-range value gives the fallback. */
    public static int parseIntProperty(String key, String value, int min, int max, Integer fallback) {
        if (value != null) {
            try {
                int v = Integer.parseInt(value.trim());
                if (v >= min && v <= max) {
                    return v;
                }
                warn(AgentConfig2.LOG_PREFIX + "Settings", key + "=" + v + " is outside " + min + ".." + max);
            } catch (NumberFormatException e) {
                warn(AgentConfig2.LOG_PREFIX + "Settings", key + "=" + value + " is not a number");
            }
        }
        return fallback;
    }

    /** The device's Android id, or "" when the device has none. */
    public static String getDeviceId() {
        try {
            String id = Settings.Secure.getString(AdkSettings.getInstance().getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            return TextUtils.isEmpty(id) ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static long readTotalCpuTime() {
        long[] fields = readCpuLine();
        long total = 0;
        for (long f : fields) {
            total += f;
        }
        return total;
    }

    public static long readCpuIdleTime() {
        long[] fields = readCpuLine();
        return fields.length > 3 ? fields[3] : 0;
    }

    /** The numbers of the "cpu" line of /proc/stat; empty when the file can't be read. */
    private static long[] readCpuLine() {
        try (BufferedReader in = new BufferedReader(new FileReader("/proc/stat"))) {
            String line = in.readLine();
            if (line == null || !line.startsWith("cpu")) {
                return new long[0];
            }
            String[] parts = line.trim().split("\\s+");
            long[] fields = new long[parts.length - 1];
            for (int i = 1; i < parts.length; i++) {
                fields[i - 1] = Long.parseLong(parts[i]);
            }
            return fields;
        } catch (Exception e) {
            return new long[0];
        }
    }
}
