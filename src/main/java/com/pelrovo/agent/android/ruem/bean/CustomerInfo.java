/*
 * Copies the device id and visit ids from GlobalConstants when collect runs. Later changes to
 * those static fields do not reach an instance already made.
 */
package com.pelrovo.agent.android.ruem.bean;

import com.pelrovo.agent.android.ruem.util.GlobalConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who used the app: the device and the visit the report belongs to.
 */
public class CustomerInfo implements BeanWrapper {
    public String deviceId;
    public String visitId;
    public String lastVisitId;

    public static CustomerInfo collect() {
        CustomerInfo info = new CustomerInfo();
        info.deviceId = GlobalConstants.deviceId;
        info.visitId = GlobalConstants.currentUuid;
        info.lastVisitId = GlobalConstants.appId;
        return info;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", deviceId);
            json.put("visitId", visitId);
            // Any of the three that GlobalConstants left null is dropped from the JSON rather than
            // written as null.
            json.put("lastVisitId", lastVisitId);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
