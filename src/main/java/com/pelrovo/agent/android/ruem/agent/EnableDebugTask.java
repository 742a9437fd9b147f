/*
 * Runnable that calls LocationUtil.updateLocation(true); run does not read the AdkSettings it
 * keeps.
 */
package com.pelrovo.agent.android.ruem.agent;

import com.pelrovo.agent.android.ruem.util.LocationUtil;

class EnableDebugTask implements Runnable {
    final AdkSettings settings;

    EnableDebugTask(AdkSettings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        LocationUtil.updateLocation(true);
    }
}
