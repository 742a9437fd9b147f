/*
 * Runnable that applies auto-action settings from a Properties object to ActionHolder.
 */
package com.pelrovo.agent.android.ruem.agent;

import java.util.Properties;

final class SettingsApplyTask implements Runnable {
    final Properties properties;

    SettingsApplyTask(Properties properties) {
        this.properties = properties;
    }

    /**
     * Passes the key, the raw value, the bounds and the fallback to AgentLog.parseIntProperty.
     */
    private int getIntProperty(String key, int min,
            int max, int fallback) {
        String value = this.properties.getProperty(key);
        return AgentLog.parseIntProperty(key, value, min,
                max, Integer.valueOf(fallback));
    }

    @Override
    public void run() {
        // Both integer settings fall back to ActionHolder's current value; the bounds are 100 to
        // 5000 for the timeout and 100 to 540000 for the maximum duration.
        ActionHolder.setAutoActionTimeout(getIntProperty(
                "AutoActionTimeoutMilliseconds", 100, 5000,
                ActionHolder.getAutoActionTimeout()));
        ActionHolder.setAutoActionMaxDuration(getIntProperty(
                "AutoActionMaxDurationMilliseconds", 100, 540000,
                ActionHolder.getAutoActionMaxDuration()));
        // Boolean.valueOf is true only for "true" in any case, so a missing key sets false.
        ActionHolder.setSendEmptyAutoAction(
                Boolean.valueOf(this.properties
                        .getProperty("SendEmptyAutoAction")).booleanValue());
    }
}
