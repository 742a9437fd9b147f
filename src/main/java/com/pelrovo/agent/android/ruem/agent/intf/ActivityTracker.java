package com.pelrovo.agent.android.ruem.agent.intf;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import java.util.concurrent.ExecutorService;

/**
 * Component callbacks of the app: when its UI is hidden (trim level 20) the app counts as gone to
 * the background, told to AppStateMonitor off the calling thread.
 */
public abstract class ActivityTracker implements ComponentCallbacks2 {
    protected final ExecutorService executorService = AppStateMonitor.getInstance().getExecutor();

    @Override
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            executorService.submit(new BackgroundTask(this));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
