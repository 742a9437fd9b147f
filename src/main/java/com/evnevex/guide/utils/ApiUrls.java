/*
 * Each public getter appends a fixed path to the host chosen by url. The host is looked up again
 * on every call, so a change to the stored test host applies to the next URL built.
 */
package com.evnevex.guide.utils;

import android.text.TextUtils;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.ApiConfig;

import app.util.BuildFlavorUtils;
import app.util.PrefsStore;

/**
 * The oldest screens' server addresses. Like ApiRequest, a test build puts the host stored in
 * env_config/ken_env_host in place of ApiConfig.BASE_URL.
 */
public class ApiUrls {

    private static String url(String path) {
        // Only test builds read the preference; in other builds host is null and BASE_URL is used.
        // An empty stored value also falls back, since TextUtils.isEmpty covers both null and "".
        // The paths have no leading slash, so whichever host is chosen has to end with one.
        String host = BuildFlavorUtils.isTestBuild()
                ? PrefsStore.getString(HBCApplication.instance, "env_config", "ken_env_host") : null;
        return (TextUtils.isEmpty(host) ? ApiConfig.BASE_URL : host) + path;
    }

    public static String getOrderInfoUrl() {
        return url("guide/v1/order/info");
    }

    public static String getDeleteOrderUrl() {
        return url("guide/v1/order/delete");
    }

    public static String getOrderActionUrl() {
        return url("guide/v1/order/action");
    }

    public static String getOrderFlagActionUrl() {
        return url("guide/v1/order/flagAction");
    }

    public static String getSubmitAssessmentUrl() {
        return url("guide/v1/order/assessment");
    }

    public static String getMessageUrl() {
        return url("guide/v1/message/list");
    }
}
