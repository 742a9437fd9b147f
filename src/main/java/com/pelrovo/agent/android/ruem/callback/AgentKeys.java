package com.pelrovo.agent.android.ruem.callback;

/**
 * Names the agent gives to what it records by itself.
 */
public final class AgentKeys {
    /** The action that times the app's start, from Application.onCreate to its first screen. */
    public static final String APP_START_REASON = "AppStart";

    private AgentKeys() {
    }
}
