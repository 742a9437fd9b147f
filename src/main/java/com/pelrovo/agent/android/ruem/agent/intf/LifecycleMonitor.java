/*
 * Platform activity callbacks that handle two cases. An activity start long after the startup
 * action's last recorded time reports a session timeout. A resume that follows a UI-hidden memory
 * trim submits a ResumeTask, which queues a count increment on AppStateMonitor. The memoryTrimmed
 * flag is set only by onTrimMemory at TRIM_MEMORY_UI_HIDDEN, and it is cleared by activity create,
 * by destroy, or by the resume that consumes it.
 */
package com.pelrovo.agent.android.ruem.agent.intf;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelrovo.agent.android.ruem.agent.ActionHolder;
import com.pelrovo.agent.android.ruem.app.ActivityLifecycleTracker;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * onTrimMemory(20)会在ui hidden时调用
 */
@TargetApi(14)
public class LifecycleMonitor extends ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private AtomicBoolean memoryTrimmed = new AtomicBoolean(false);

    private int sessionTimeoutMs = 5000;

    public ActivityLifecycleTracker agent;

    public LifecycleMonitor(ActivityLifecycleTracker agent) {
        this.agent = agent;
    }

    /**
     * 距上次记录超过sessionTimeoutMs时, 计算session超时
     */
    private void checkSessionTimeout() {
        // A null startup action means there is nothing to time out. Example: a last timestamp of
        // 1000 and a start at 7000 give 6000 > 5000, so a timeout is reported; a start at 6000
        // gives exactly 5000 and is not.
        ActionHolder action = agent.appStartAction;
        long now = System.currentTimeMillis();
        if (action != null) {
            if (now - action.getLastTimestamp() > sessionTimeoutMs) {
                action.onSessionTimeout(now);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        memoryTrimmed.set(false);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        memoryTrimmed.set(false);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    /**
     * app进入前台(onActivityResumed()不一定每次都会触发)
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // getAndSet clears the flag in the same step, so one trim yields at most one ResumeTask
        // even if several resumes follow.
        if (memoryTrimmed.getAndSet(false)) {
            ResumeTask task = new ResumeTask(this);
            executorService.submit(task);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    /**
     * app进入前台时监控检查超时的处理
     */
    @Override
    public void onActivityStarted(Activity activity) {
        checkSessionTimeout();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onTrimMemory(int level) {
        // Other trim levels leave the flag as it is, but every level still reaches super.
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            memoryTrimmed.set(true);
        }
        super.onTrimMemory(level);
    }

}
