/*
 * Turns a server-supplied list of per-SDK switches into values in local preferences.
 * requestSDKConfig sends an SdkConfigRequest through ApiRequest using the application instance. On
 * a non-empty response, each entry is matched by sdkName, and its enabled flag is written to
 * PrefsStore under a fixed key; the qiyuRobot entry also writes its two group ids. getSdkConfigs
 * parses the same list shape from a JSON string with Gson.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiListener;
import com.evnevex.guide.utils.net.ApiRequest;

import app.request.BaseRequest;
import app.request.SdkConfigRequest;

import app.util.PrefsStore;

import java.lang.reflect.Type;
import java.util.List;

public class SDKConfig {

    /**
     * Codes for the enabled field; the checks below compare against ENABLE, so any other value is
     * stored as false.
     */
    public static int DISABLE = 0;
    public static int ENABLE = 1;

    public long faqGroupId;
    public long groupId;
    public int enabled;
    public String other;
    public String sdkName;

    public static List<SDKConfig> getSdkConfigs(String json) {
        // The anonymous TypeToken subclass keeps the List<SDKConfig> element type at runtime, so
        // Gson builds SDKConfig objects instead of generic maps.
        Type type = new TypeToken<List<SDKConfig>>() {}.getType();
        List<SDKConfig> list = new Gson().fromJson(json, type);
        return list;
    }

    public static void requestSDKConfig() {
        try{
           new ApiRequest(HBCApplication.instance, new SdkConfigRequest(), new ApiListener<List<SDKConfig>>() {

                @Override
                public void onResponse(List<SDKConfig> data) {
                    if (null != data && data.size() > 0) {
                        for (SDKConfig config : data) {
                            // Every entry is tested against every name, so if a name repeats, the
                            // later entry's writes overwrite the earlier ones.
                            if ("ws".equals(config.sdkName)) {
                                PrefsStore.getInstance(HBCApplication.instance).setBoolean("key_ws_maa_flag", config.enabled == ENABLE);
                            }
                            if ("shake".equals(config.sdkName)) {
                                PrefsStore.getInstance(HBCApplication.instance).setBoolean("key_shake_flag", config.enabled == ENABLE);
                            }
                            if ("alilog".equals(config.sdkName)) {
                                PrefsStore.getInstance(HBCApplication.instance).setBoolean("key_alilog_flag", config.enabled == ENABLE);
                            }
                            if ("qiyuRobot".equals(config.sdkName)) {
                                PrefsStore.getInstance(HBCApplication.instance).setLong("qy_group_id", config.groupId);
                                PrefsStore.getInstance(HBCApplication.instance).setLong("key_qiyu_fag_group_id", config.faqGroupId);
                                // Compares with the literal 1, the same value ENABLE holds.
                                PrefsStore.getInstance(HBCApplication.instance).setBoolean("key_qiyu_robot_flag", config.enabled == 1);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(BaseRequest request, RequestResult result) {}

                @Override
                public void onNetworkError(APIException e) {}
            }).send();

        } catch (Exception e) {
            // Only exceptions thrown while building or sending the request land here; errors
            // inside the callbacks go to the listener instead.
            e.printStackTrace();
        }

    }

}
