package com.pelrovo.agent.android.ruem.agent;

import com.pelrovo.agent.android.ruem.util.GlobalConstants;
import com.pelrovo.agent.android.ruem.util.RuemUtils;

/**
 * The agent's state as the rest of the agent asks for it: whether it captures, the header that
 * carries request tags, and what happens when the app leaves and returns.
 */
public final class PelroVoAgent {
    /** Capture states: not started, started without capturing, capturing. */
    static final int NOT_STARTED = -1;
    static final int STARTED = 1;
    static final int CAPTURING = 2;

    private static final String REQUEST_TAG_HEADER = "X-PelroVo";
    private static final String TAG = AgentConfig2.LOG_PREFIX + "PelroVoAgent";

    private static volatile int captureStatus = NOT_STARTED;
    private static volatile long pausedAt = 0L;

    private PelroVoAgent() {
    }

    public static int getCaptureStatus() {
        return captureStatus;
    }

    static void setCaptureStatus(int status) {
        captureStatus = status;
    }

    public static String getRequestTagHeader() {
        return REQUEST_TAG_HEADER;
    }

    /** A tag for a request made outside any action; null while the agent does not capture. */
    public static String getRequestTag() {
        if (captureStatus != CAPTURING) {
            return null;
        }
        return AgentConfig.buildTagHeader("");
    }

    /** Opens an action of this name inside the action open on this thread, if any. */
    public static UserAction enterAction(String name) {
        return (UserAction) UserAction.startAction(name, ActionStack.getCurrent());
    }

    /** The app went to the background: what was recorded is written and sent. */
    public static void pause() {
        if (captureStatus == NOT_STARTED) {
            return;
        }
        pausedAt = System.currentTimeMillis();
        AgentLog.info(TAG, "app in background, sending recorded data");
        AgentCore.harvest();
    }

    /** The app came back: after a long absence a new visit begins. */
    public static void resume() {
        if (captureStatus == NOT_STARTED) {
            return;
        }
        if (pausedAt > 0 && System.currentTimeMillis() - pausedAt > GlobalConstants.sessionTimeoutMillis) {
            RuemUtils.updateUuidAndLastUuid(AdkSettings.getInstance().getContext());
            SessionClock.resetInstance();
            AgentCore.newSession();
        }
        pausedAt = 0L;
    }
}
