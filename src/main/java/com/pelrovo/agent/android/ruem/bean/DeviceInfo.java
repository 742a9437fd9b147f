/*
 * Copies device facts from SystemMetrics into its own fields at collect time, so a report keeps
 * the values of that moment, and writes them in a compact JSON form.
 */
package com.pelrovo.agent.android.ruem.bean;

import com.pelrovo.agent.android.ruem.agent.SystemMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device: maker, model, screen and whether it is rooted.
 */
public class DeviceInfo implements BeanWrapper {
    public String manufacturer;
    public String model;
    public String deviceId;
    public int screenLongSide;
    public int screenShortSide;
    public int densityDpi;
    public boolean rooted;

    public static DeviceInfo collect() {
        SystemMetrics metrics = SystemMetrics.getInstance();
        DeviceInfo info = new DeviceInfo();
        info.manufacturer = metrics.manufacturer;
        info.model = metrics.model;
        info.deviceId = metrics.deviceId;
        info.screenLongSide = metrics.screenLongSide;
        info.screenShortSide = metrics.screenShortSide;
        info.densityDpi = metrics.densityDpi;
        info.rooted = metrics.rooted;
        return info;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("manufacturer", manufacturer);
            json.put("model", model);
            json.put("deviceId", deviceId);
            // The two screen sides are joined into one text value, long side first: 2400 and 1080
            // give "2400x1080", and zero sides give "0x0".
            json.put("screen", screenLongSide + "x" + screenShortSide);
            json.put("dpi", densityDpi);
            // The rooted flag goes out under the shorter key root.
            json.put("root", rooted);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
