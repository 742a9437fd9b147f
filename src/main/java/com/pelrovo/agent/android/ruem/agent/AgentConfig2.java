package com.pelrovo.agent.android.ruem.agent;

/**
 * Log tag prefixes and the agent's debug switches. The switches are off unless the configuration
 * ("DebugLogging=true") turns them on.
 */
public final class AgentConfig2 {
    public static final String LOG_PREFIX = "PelroVo-";
    public static final String LOG_TAG_PREFIX = LOG_PREFIX;
    public static final String TAG_PREFIX = LOG_PREFIX;
    public static final String tagPrefix = LOG_PREFIX;

    public static boolean debug = false;
    public static boolean DEBUG = false;
    public static boolean debugEnabled = false;
    public static boolean loggingEnabled = false;
    /** Test mode makes the HttpURLConnection size estimates return fixed values. */
    public static boolean testMode = false;
    /** Reads the configuration from the module's source assets path instead of the packaged one. */
    public static boolean localAssets = false;

    private AgentConfig2() {
    }

    static void setDebug(boolean on) {
        debug = on;
        DEBUG = on;
        debugEnabled = on;
        loggingEnabled = on;
        AgentConfig.debug = on;
    }
}
