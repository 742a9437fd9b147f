/*
 * Reads a home description, its review status and a remark from a JSON response. getDescrption
 * always returns an instance, even when the text cannot be parsed.
 */
package com.evnevex.guide.data.entity;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：导游描述信息获取
 */
@NBSInstrumented
public class GuideDescrption {
    /**
     * homeDescSignStatus holds this value when review did not pass.
     */
    public static final int NOT_PASS_STATUS = 3;

    public String homeDesc; // 描述

    public int homeDescSignStatus; // 审核状态，3未通过

    public String homeDescRemark; //描述信息

    /**
     * Missing keys give an empty string for the texts and 0 for the status.
     */
    public void parse(JSONObject object) {
        homeDesc = object.optString("homeDesc");
        homeDescSignStatus = object.optInt("homeDescSignStatus");
        homeDescRemark = object.optString("homeDescRemark");

    }

    /**
     * Description 获得描述信息
     */

    public static GuideDescrption getDescrption(String netData) {
        GuideDescrption info = new GuideDescrption();
        try {
            // If this throws JSONException, both texts stay null and the status 0, unlike the
            // empty strings parse gives for missing keys.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(netData);
            info.parse(jsonObject);
        } catch (JSONException e) {
        }
        return info;
    }
}
