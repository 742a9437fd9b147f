/*
 * Loads the agent's asset properties file and follows which activity is current and which came
 * before. recordActivityEvent stores each activity's latest lifecycle event under the tracker's
 * activity key, drops it on stop, and moves the current name into the previous slot whenever a
 * start or resume comes from a different class. The two names are shared instance state on a
 * single eagerly created object.
 */
package com.pelrovo.agent.android.ruem.app;

import android.app.Activity;
import android.content.Context;

import com.pelrovo.agent.android.ruem.agent.AgentConfig2;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.agent.LifecycleEvent;
import com.pelrovo.agent.android.ruem.agent.intf.AppStateMonitor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ActivityName追踪器
 * 
 *
 */
public final class ActivityNameTracker {
    private static final String TAG = AgentConfig2.tagPrefix + ActivityNameTracker.class.getSimpleName();
    private static final ActivityNameTracker instance = new ActivityNameTracker();

    /**
     * Holds the latest event per activity key; entries are added on every recorded event and
     * removed on stop.
     */
    private static final Hashtable<String, LifecycleEvent> activityEvents = new Hashtable<String, LifecycleEvent>();

    /**
     * Holds simple class names, not keys, so two instances of one activity class count as the same
     * activity.
     */
    private String currentActivity;
    private String previousActivity;

    /**
     * Single instantiation
     */
    private ActivityNameTracker() {
    }

    public static ActivityNameTracker getInstance() {
        return instance;
    }

    /**
     * Returns null for a null context, a missing or unreadable file, or a file with no entries, so
     * callers get either real entries or null.
     */
    static Properties loadProperties(Context context) {
        Properties props = null;
        if (context == null) {
            return null;
        }
        String configFile = "pelrovo.properties";
        // Local asset mode switches to reading from a source tree path instead of the packaged
        // asset name.
        if (AgentConfig2.localAssets) {
            configFile = "src/main/assets/PelroVoAgent.properties";
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(configFile);
            Properties loaded = new Properties();
            loaded.load(in);
            // An empty file is treated the same as a missing one.
            if (!loaded.isEmpty())
                props = loaded;
        } catch (Exception e) {
            // Any failure to open or parse the file is swallowed; the stream is closed in the
            // finally block either way.
            if (AgentConfig2.debug)
                AgentLog.error(TAG, String.format("Runtime property file %s not present.", configFile));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return props;
    }

    /**
     * 记录Activity事件，更新当前和上一个Activity
     */
    void recordActivityEvent(Activity activity, LifecycleEvent event) {
        if (activity == null) {
            return;
        }

        if (event == null) {
            return;
        }

        // Uses the tracker's key, so after a lifecycle reset the same activity is stored under a
        // new key.
        String key = ActivityLifecycleTracker.getInstance().activityKey(activity);
        activityEvents.put(key, event);

        switch (event) {
        case onActivityCreate:
            if (AgentConfig2.debug)
                AgentLog.info(TAG, String.format("%s %s (curr=%s prev=%s)", activity.getClass().getSimpleName(), event,
                        currentActivity, previousActivity));
            break;
        case onActivityStart:
        case onActivityResume:
            // Rotates only when the class changes; e.g. resuming A and then starting B gives
            // current B and previous A, and resuming B again changes nothing.
            if (!activity.getClass().getSimpleName().equals(currentActivity)) {
                previousActivity = currentActivity;
                currentActivity = activity.getClass().getSimpleName();
            }

            if (AgentConfig2.debug)
                AgentLog.info(TAG, String.format("%s %s (curr=%s prev=%s)", activity.getClass().getSimpleName(), event,
                        currentActivity, previousActivity));
            break;
        case onActivityPause:
            if (AgentConfig2.debug)
                AgentLog.info(TAG, String.format("%s %s (curr=%s prev=%s)", activity.getClass().getSimpleName(), event,
                        currentActivity, previousActivity));
            break;
        case onActivityStop:
            if (AgentConfig2.debug)
                AgentLog.info(TAG, String.format("%s %s (curr=%s prev=%s)", activity.getClass().getSimpleName(), event,
                        currentActivity, previousActivity));
            // A stopped activity's event entry is discarded, so the table holds only activities
            // that have not stopped.
            activityEvents.remove(key);
            break;
        }

    }

    public String getCurrentActivity() {
        AtomicBoolean bg = AppStateMonitor.getInstance().isBackground();
        if (!bg.get()) {
            return null;
        }
        return currentActivity;
    }

    public String getPreviousActivity() {
        AtomicBoolean bg = AppStateMonitor.getInstance().isBackground();
        if (!bg.get()) {
            return null;
        }
        return previousActivity;
    }
}
