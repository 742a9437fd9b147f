/*
 * Has no state of its own. Each toJson call reads SystemMetrics again, so two calls can give
 * different numbers.
 */
package com.pelrovo.agent.android.ruem.bean;

import com.pelrovo.agent.android.ruem.agent.SystemMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's state at report time: memory, CPU, battery and network.
 */
public class SystemInfoBean implements BeanWrapper {

    @Override
    public JSONObject toJson() {
        SystemMetrics metrics = SystemMetrics.getInstance();
        JSONObject json = new JSONObject();
        try {
            // If a numeric metric is NaN or infinite, put throws. The catch then returns the
            // object with only the keys written before that metric.
            json.put("memoryUsage", metrics.memoryUsage);
            json.put("availableMemory", metrics.availableMemory);
            json.put("totalMemory", metrics.totalMemory);
            json.put("processMemory", metrics.processMemory);
            json.put("cpu", metrics.cpuUsage);
            json.put("battery", metrics.batteryLevel);
            // The network type is written as text, in the same way CarrierInfo writes it.
            json.put("network", String.valueOf(metrics.networkType));
            json.put("carrier", metrics.getCarrierName());
        } catch (JSONException ignored) {
        }
        return json;
    }
}
