/*
 * Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback), which no registry
 * serves. The feedback service can't be had here: this plain stand-in keeps the extra info the app
 * hands it and opens nothing.
 */
package com.alibaba.sdk.android.feedback.impl;

import org.json.JSONObject;

public class FeedbackAPI {

    private static JSONObject appExtInfo;

    private FeedbackAPI() {
    }

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void openFeedbackActivity() {
    }
}
