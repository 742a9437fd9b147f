package com.pelrovo.agent.android.ruem.app;

import android.os.Bundle;

import com.pelrovo.agent.android.ruem.agent.AdkSettings;
import com.pelrovo.agent.android.ruem.agent.AgentConfig2;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.agent.LifecycleEvent;
import com.pelrovo.agent.android.ruem.agent.intf.AppStateMonitor;

/**
 * Activity 生命周期状态的调度器
 */
public class ActivityLifecycleDispatcher {
    
    /**
     * The tag is built once from the shared prefix and this class's simple name.
     */
    private static final String logTag = AgentConfig2.LOG_TAG_PREFIX + ActivityLifecycleDispatcher.class.getSimpleName();
    
    /**
     * True from application start until the first post-resume. That ends the app start action
     * exactly once.
     */
    private boolean startupInProgress = false;
    
    ActivityLifecycleDispatcher() {
        
    }
    
    /**
     * String formatting only happens when debug logging is enabled.
     */
    private void logLifecycleEvent(android.app.Activity activity, LifecycleEvent event) {
        if (AgentConfig2.DEBUG) {
            AgentLog.debug(logTag, String.format("%s ... %s", activity.getClass().getSimpleName(), event.toString()));
        }
    }
    
    /**
     * Called from Application.onCreate only when lifecycle monitoring is enabled.
     */
    public void onApplicationStart() {
        AgentLog.info(logTag, String.format("%s startup begins", AdkSettings.applName));
        ActivityLifecycleTracker.getInstance().startAppStartAction();
        startupInProgress = true;
    }
    
    public void dispatchCreate(android.app.Activity activity) {
        // The no-bundle overload forwards a null saved state.
        dispatchCreate(activity, null);
    }
    
    public void dispatchCreate(android.app.Activity activity, Bundle saveInstanceState) {
        // Any activity creation first finishes the app start phase, before the activity's own
        // action begins.
        ActivityLifecycleTracker.getInstance().finishAppStart();
        logLifecycleEvent(activity, LifecycleEvent.onActivityCreate);
        ActivityLifecycleTracker.getInstance().startActivityAction(activity, LifecycleEvent.onActivityCreate, 5);
        ActivityLifecycleTracker.getInstance().setActivityEvent(activity, LifecycleEvent.onActivityCreate);
        // activity名称的跟踪
        ActivityNameTracker.getInstance().recordActivityEvent(activity, LifecycleEvent.onActivityCreate);
    }
    
    public void dispatchPostCreate(android.app.Activity activity) {
        dispatchPostCreate(activity, null);
    }
    
    public void dispatchPostCreate(android.app.Activity activity, Bundle saveInstanceState) {
        logLifecycleEvent(activity, LifecycleEvent.onActivityPostCreate);
        ActivityLifecycleTracker.getInstance().setActivityEvent(activity, LifecycleEvent.onActivityPostCreate);
    }
    
    public void dispatchRestart(android.app.Activity activity) {
        logLifecycleEvent(activity, LifecycleEvent.onActivityRestart);
        ActivityLifecycleTracker.getInstance().setActivityEvent(activity, LifecycleEvent.onActivityRestart);
    }
    
    public void dispatchStart(android.app.Activity activity) {
        logLifecycleEvent(activity, LifecycleEvent.onActivityStart);
        // Paired with the decrement in dispatchStop. Every start must be matched by a stop, or the
        // count never returns to zero and background is never reported.
        ActivityLifecycleTracker.getInstance().startActivityAction(activity, LifecycleEvent.onActivityStart, 7);
        ActivityLifecycleTracker.getInstance().setActivityEvent(activity, LifecycleEvent.onActivityStart);
        ActivityNameTracker.getInstance().recordActivityEvent(activity, LifecycleEvent.onActivityStart);
        // 关键性的地方,我们在这里对前后台事件进行监听
        AppStateMonitor.getInstance().incrementActivityCount();
    }
    
    public void dispatchResume(android.app.Activity activity) {
        logLifecycleEvent(activity, LifecycleEvent.onActivityResume);
        ActivityLifecycleTracker.getInstance().startActivityAction(activity, LifecycleEvent.onActivityResume, 6);
        ActivityLifecycleTracker.getInstance().setActivityEvent(activity, LifecycleEvent.onActivityResume);
        ActivityNameTracker.getInstance().recordActivityEvent(activity, LifecycleEvent.onActivityResume);
    }
    
    public void dispatchPostResume(android.app.Activity activity) {
        logLifecycleEvent(activity, LifecycleEvent.onActivityPostResume);
        
        // Only the first post-resume after application start ends startup. Later resumes skip
        // this.
        if (startupInProgress) {
            AgentLog.info(logTag, String.format("%s startup ends", AdkSettings.applName));
            // Uses the activity that finished resuming first as the end of the startup
            // measurement.
            ActivityLifecycleTracker.getInstance().leaveAppStartAction(activity);
            startupInProgress = false;
        }
        AgentLog.info("前后台", "onActivityPostResume");
        ActivityLifecycleTracker.getInstance().setActivityEvent(activity, LifecycleEvent.onActivityPostResume);
        // activity name 的记录.
        ActivityNameTracker.getInstance().recordActivityEvent(activity, LifecycleEvent.onActivityResume);
        // The activity action is closed here, at post-resume, with the stop event as its label.
        ActivityLifecycleTracker.getInstance().endActivityAction(activity, LifecycleEvent.onActivityStop);
    }
    
    public void dispatchPause(android.app.Activity activity) {
        logLifecycleEvent(activity, LifecycleEvent.onActivityPause);
        // Passes 0L as the resume mark when the activity pauses.
        ActivityLifecycleTracker.getInstance().markActivityResume(activity, 0L);
        ActivityNameTracker.getInstance().recordActivityEvent(activity, LifecycleEvent.onActivityPause);
    }
    
    public void dispatchStop(android.app.Activity activity) {
        logLifecycleEvent(activity, LifecycleEvent.onActivityStop);
        ActivityNameTracker.getInstance().recordActivityEvent(activity, LifecycleEvent.onActivityStop);
        
        // 在activity执行onStop()生命周期处.决定了应用程序是否进行了前后台的切换
        AppStateMonitor.getInstance().decrementActivityCount();
    }
    
    /**
     * Destroy is only logged; it changes no tracked state.
     */
    public void dispatchDestroy(android.app.Activity activity) {
        logLifecycleEvent(activity, LifecycleEvent.onActivityDestroy);
    }
}
