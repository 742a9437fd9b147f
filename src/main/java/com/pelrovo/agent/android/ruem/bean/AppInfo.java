/*
 * Gathers the app's collector id and name from AdkSettings and its package name and version from
 * the package manager, then writes them as JSON.
 */
package com.pelrovo.agent.android.ruem.bean;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.pelrovo.agent.android.ruem.agent.AdkSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The monitored app: its id in the collector, name, package and version.
 */
public class AppInfo implements BeanWrapper {
    public String appId;
    public String appName;
    public String packageName;
    public String versionName;
    public long versionCode;

    public static AppInfo collect() {
        AppInfo info = new AppInfo();
        info.appId = AdkSettings.applId;
        info.appName = AdkSettings.applName;
        Context context = AdkSettings.getInstance().getContext();
        // Without a context from AdkSettings, only appId and appName are filled; packageName and
        // versionName stay null and versionCode stays 0.
        if (context != null) {
            info.packageName = context.getPackageName();
            // A failed lookup is swallowed. The package name stays set while versionName remains
            // null and versionCode 0, and that 0 is still written because it is a primitive.
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(info.packageName, 0);
                info.versionName = pi.versionName;
                info.versionCode = pi.getLongVersionCode();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId);
            json.put("appName", appName);
            json.put("packageName", packageName);
            json.put("versionName", versionName);
            json.put("versionCode", versionCode);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
