/*
 * Keeps the lifecycle tracker's background flag in step with app state changes. Going to the
 * foreground clears the flag; going to the background sets it and then force-closes all open
 * actions. Both paths go through ActivityLifecycleTracker.getInstance, which creates a tracker if
 * none exists yet.
 */
package com.pelrovo.agent.android.ruem.app;

import com.pelrovo.agent.android.ruem.agent.AdkSettings;
import com.pelrovo.agent.android.ruem.agent.AgentConfig2;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.agent.intf.AppStateListener;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * 监听应用前后切换
 */
class AppStateObserver implements AppStateListener {
    AppStateObserver() {}

    @Override
    public void onForeground() {
        if (AgentConfig2.debug) {
            AgentLog.info(ActivityLifecycleTracker.getTag(), AdkSettings.applName + " returns to fg");
        }
        AtomicBoolean inBackground = ActivityLifecycleTracker.getBackgroundFlag(ActivityLifecycleTracker.getInstance());
        inBackground.set(false);
    }

    @Override
    public void onBackground() {
        if (AgentConfig2.debug) {
            AgentLog.info(ActivityLifecycleTracker.getTag(), AdkSettings.applName + " goes into bg");
        }
        AtomicBoolean inBackground = ActivityLifecycleTracker.getBackgroundFlag(ActivityLifecycleTracker.getInstance());
        // The flag is set before actions are closed, so the tracker already reads as in the
        // background while they close.
        inBackground.set(true);
        ActivityLifecycleTracker.getInstance().forceCloseActions("GoingBg");
    }
}
