package com.pelrovo.agent.android.ruem.agent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a crash to the collector at once, while the crashing process still runs.
 */
public class ReportSender {
    private CollectorRequestExecutor executor;

    /** Makes sure the latest device state goes with the report. */
    public void prepare() {
        executor = new CollectorRequestExecutor();
        SystemMetrics.getInstance().refresh();
    }

    public boolean send(CrashSegment crash, String settings) {
        if (executor == null) {
            prepare();
        }
        JSONObject body = new JSONObject();
        try {
            body.put("settings", new JSONObject(settings));
            body.put("crash", crash.toJson());
        } catch (JSONException e) {
            return false;
        }
        return executor.sendRecord(CollectorRequestExecutor.KIND_CRASH, System.currentTimeMillis(), body.toString(), false);
    }
}
