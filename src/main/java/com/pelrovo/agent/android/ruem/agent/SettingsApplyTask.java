package com.pelrovo.agent.android.ruem.agent;

import java.util.Properties;

/**
 * Reads the auto-action settings from the given Properties. A missing or out-of-range integer
 * falls back to the current value.
 */
final class SettingsApplyTask implements Runnable {
    final Properties properties;

    SettingsApplyTask(Properties paramProperties) {
        this.properties = paramProperties;
    }

    /**
     * The arguments are key, lower bound, upper bound and fallback. For example, the timeout is
     * bounded to 100..5000 ms.
     */
    private int getIntProperty(String paramString, int paramInt1,
            int paramInt2, int paramInt3) {
        String str = this.properties.getProperty(paramString);
        return AgentLog.parseIntProperty(paramString, str, paramInt1,
                paramInt2, Integer.valueOf(paramInt3));
    }

    @Override
    public void run() {
        ActionHolder.setAutoActionTimeout(getIntProperty(
                "AutoActionTimeoutMilliseconds", 100, 5000,
                ActionHolder.getAutoActionTimeout()));
        ActionHolder.setAutoActionMaxDuration(getIntProperty(
                "AutoActionMaxDurationMilliseconds", 100, 540000,
                ActionHolder.getAutoActionMaxDuration()));
        // A missing or non-"true" value turns sending empty auto actions off.
        ActionHolder.setSendEmptyAutoAction(
                Boolean.valueOf(this.properties
                        .getProperty("SendEmptyAutoAction")).booleanValue());
    }
}
