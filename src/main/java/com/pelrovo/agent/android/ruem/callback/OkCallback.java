package com.pelrovo.agent.android.ruem.callback;

import com.pelrovo.agent.android.ruem.agent.AgentLog;

import org.json.JSONObject;

/**
 * Reads what an OkHttp 3 request carries for its web request record.
 */
final class OkCallback {
    private static final String logTag = "pelroVo_Agent-" + OkCallback.class.getSimpleName();

    private OkCallback() {
    }

    /** The request's headers, without the correlation headers the agent adds; also counts the bytes sent. */
    static JSONObject collectHttpRequestHeader(HttpTransaction transaction) {
        RequestWrapperTransaction okTransaction = (RequestWrapperTransaction) transaction;
        JSONObject headers = new JSONObject();
        try {
            for (String name : okTransaction.request.headers().names()) {
                if ("X-BlueWare-ID".equals(name) || "X-BlueWare-Transaction".equals(name)) {
                    continue;
                }
                headers.put(name, okTransaction.request.header(name));
            }
            okTransaction.bytesSent = okTransaction.getUrlString().length() + 2 + headers.toString().length();
        } catch (Exception e) {
            AgentLog.debug(logTag, "collect okhttp3 request headers failed...");
        }
        return headers;
    }
}
