/*
 * Application base class that sets up the agent when the process starts. It reads the agent
 * properties, decides whether lifecycle monitoring is on, and builds ActivityLifecycleTracker.
 * When monitoring is on it opens the startup action, and when the properties mark a bridged setup
 * it forwards to the auto-instrumentation Callback.
 */
package com.pelrovo.agent.android.ruem.app;

import android.content.Context;

import com.pelrovo.agent.android.ruem.agent.AgentConfig2;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.callback.Callback;
import com.pelrovo.agent.android.ruem.util.SharedPreferenceUtil;

import java.util.Properties;

public class Application extends android.app.Application {
    
    private static final String LOGTAG = AgentConfig2.LOG_TAG_PREFIX + Application.class.getSimpleName();
    
    private static Application theInstance = null;
    
    /**
     * Keeps only the first instance constructed; getAppInstance returns null until then.
     */
    public Application() {
        if (theInstance == null)
            theInstance = this;
    }
    
    public static final Application getAppInstance() {
        return theInstance;
    }
    
    @Override
    public void onCreate() {
        // Set before the context check, so it happens even when setup below is skipped.
        SharedPreferenceUtil.setContext(this);
        Context context = getApplicationContext();
        if (context == null)
            AgentLog.warn(LOGTAG, "Failed to initialize ... application context is required");
        else {
            Properties properties = ActivityLifecycleTracker.loadProperties(context);
            boolean bridged = false;
            boolean successEnv = true;
            // Null properties, or a missing VersionAPKit, leave bridged false and successEnv true.
            // When VersionAPKit is present, Boolean.valueOf makes successEnv true only for "true"
            // in any letter case, so a missing InstrumentLifecycleMonitoring value turns
            // monitoring off.
            if (properties != null) {
                String bridgedInd = properties.getProperty("VersionAPKit");
                if (bridgedInd != null) {
                    bridged = true;
                }
                if (bridged) {
                    successEnv = Boolean.valueOf(properties.getProperty("InstrumentLifecycleMonitoring"));
                }
            }
            // The new object is not kept here; the lines below reach the tracker through
            // getInstance().
            new ActivityLifecycleTracker(context, successEnv);
            
            if (successEnv) {
                ActivityLifecycleTracker.getInstance().getLifecycleData().onApplicationStart();
            }
            
            /*
             * Forward to the auto-instrumentation callback class.
             */
            
            if (bridged) {
                // Exceptions from the callback are logged and swallowed, so super.onCreate still
                // runs.
                try {
                    Callback.onCreate(this);
                } catch (Exception ex) {
                    AgentLog.error(LOGTAG, "Failed to initialize auto instrument's callback class", ex);
                }
            }
        }
        // Runs last on every path, including when the context is null.
        super.onCreate();
    }
    
}
