/*
 * Takes a snapshot of the carrier name, network type and subtype from SystemMetrics at collect
 * time and writes them as JSON.
 */
package com.pelrovo.agent.android.ruem.bean;

import com.pelrovo.agent.android.ruem.agent.SystemMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network the device is on when the report is made.
 */
public class CarrierInfo implements BeanWrapper {
    public String carrier;
    public String network;
    public String subtype;

    public static CarrierInfo collect() {
        SystemMetrics metrics = SystemMetrics.getInstance();
        CarrierInfo info = new CarrierInfo();
        info.carrier = metrics.getCarrierName();
        // String.valueOf turns the network type into text, so the network key is always written,
        // as "null" if the value is a null object.
        info.network = String.valueOf(metrics.networkType);
        info.subtype = metrics.networkSubtype;
        return info;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("carrier", carrier);
            json.put("network", network);
            json.put("subtype", subtype);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
