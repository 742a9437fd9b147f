/*
 * Takes a snapshot of one thread's name, id, state and stack text when it is built, so the JSON
 * shows the thread as it was at capture time, not later.
 */
package com.pelrovo.agent.android.ruem.agent.crash;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One thread of the process at crash time: its name, id, state and stack.
 */
public class CrashEntry {
    final String name;
    final long id;
    final String state;
    final String stack;

    CrashEntry(Thread thread, StackTraceElement[] frames) {
        this.name = thread.getName();
        this.id = thread.getId();
        this.state = String.valueOf(thread.getState());
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement frame : frames) {
            // Each frame becomes one line prefixed with "at ": two frames give "at
            // A.f(A.java:3)\nat B.g(B.java:9)\n", and no frames give an empty string.
            sb.append("at ").append(frame).append('\n');
        }
        this.stack = sb.toString();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("id", id);
            json.put("state", state);
            json.put("stack", stack);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
