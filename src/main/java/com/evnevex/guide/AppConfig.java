/*
 * Build-time constants for the app: a debug switch, the package id, build type and flavor, version
 * code and name, the base URL for API calls, and app keys for analytics and WeChat.
 */
package com.evnevex.guide;

public final class AppConfig {

    public static final boolean debug = false;
    public static final String applicationId = "com.evnevex.guide";
    public static final String buildType = "release";
    public static final String flavor = "formal";
    public static final int versionCode = 106020;
    public static final String versionName = "5.6.0";
    public static final String apiBaseUrl = "https://api-gw.tour-service.example/gapp/";
    public static final String analyticsAppKey = "YOUR_ANALYTICS_APP_KEY";
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";
}
