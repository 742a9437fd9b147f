/*
 * Fetches the device's network location from an HTTP geo service, caches the raw JSON reply in
 * shared preferences with a save timestamp, and turns that cached reply into a LocationInfo.
 * updateLocation is the write side: under one lock it fetches and saves, either only when the
 * cache is over six hours old or unconditionally followed by a config notification.
 * getLocationInfo only reads the cache and never touches the network, so its fields stay empty
 * until a fetch has succeeded.
 */
package com.pelrovo.agent.android.ruem.util;

import android.content.Context;
import android.text.TextUtils;

import com.mato.sdk.instrumentation.HttpInstrumentation;
import com.mato.sdk.instrumentation.Instrumented;
import com.pelrovo.agent.android.ruem.agent.AdkSettings;
import com.pelrovo.agent.android.ruem.agent.AgentConfig;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.bean.LocationInfo;
import com.pelrovo.agent.android.ruem.callback.AgentInstrumentation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * get location
 */

@Instrumented
public class LocationUtil {
    private static final String logTag = "LocationUtil";
    /**
     * fetchLocationFromServer overwrites this static field whenever a host is configured, so a
     * later call with none configured reuses the last one set.
     */
    private static String locationUrl = "http://collector.example/services/ip?ip=myip";
    private static final ReentrantLock locationLock = new ReentrantLock();


    /**
     * Returns the whole body as one string with line breaks dropped, since readLine strips them;
     * any failure is printed and yields an empty string, which callers treat as nothing to save.
     */
    private static String fetchLocationFromServer() {

        String location = "";

        BufferedReader bufferedReader = null;
        try {
            // Host precedence: AdkSettings.appGeoHost, then AgentInstrumentation.locationUrl, then
            // the current value of locationUrl.
            if (!TextUtils.isEmpty(AdkSettings.getInstance().appGeoHost)) {
                locationUrl = AdkSettings.getInstance().appGeoHost;
            } else {
                if (!TextUtils.isEmpty(AgentInstrumentation.locationUrl)) {
                    locationUrl = AgentInstrumentation.locationUrl;
                }
            }

            URL url = new URL(locationUrl);
            URLConnection httpConnection = (!(url instanceof URL) ? url.openConnection() : HttpInstrumentation.openConnection(url));
            httpConnection.connect();
            InputStream inputStream = httpConnection.getInputStream();
            if (inputStream != null) {
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                location = sb.toString();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            RuemUtils.closeQuietly(bufferedReader);
        }
        return location;
    }

    /**
     * The reply and the save time go to two separate preference files in two commits;
     * updateLocation compares against that time.
     */
    private static void saveLocation(Context context, String location) {
        SharedPreferenceUtil.putString("_locationPelroVo", "location", location);
        SharedPreferenceUtil.putLong("_locationOneAPMcacheTime", "locationcacheTime", System.currentTimeMillis());
    }

    /**
     * With isCurrentThread true the six-hour cache check applies and AgentConfig is not notified;
     * with false it always fetches and calls AgentConfig.onLocationUpdated after a non-empty save.
     * Without a context it returns before taking the lock.
     */
    public static void updateLocation(boolean isCurrentThread) {
        Context context = AdkSettings.getInstance().getContext();
        if (context == null) return;
        locationLock.lock();
        try {
            if (isCurrentThread) {
                long cacheTime = SharedPreferenceUtil.getLong("_locationOneAPMcacheTime", "locationcacheTime", 0);
                // 21600000 ms is 6 × 60 × 60 × 1000, six hours; with no saved time the default 0
                // makes the gap huge, so the first call always fetches.
                if (System.currentTimeMillis() - cacheTime > 21600000L) {
                    String location = fetchLocationFromServer();
                    // An empty reply keeps the old cache and timestamp, so the next call retries.
                    if (!"".equals(location)) {
                        saveLocation(context, location);
                    }
                } else {
                    AgentLog.debug(logTag, " location service cache time < 6 hours ,donothing");
                }
            } else {
                String location = fetchLocationFromServer();
                if (!"".equals(location)) {
                    saveLocation(context, location);
                    AgentConfig.onLocationUpdated();
                }
            }
        } finally {
            locationLock.unlock();
        }
    }

    /**
     * Expects a cached reply like {"code":0,"data":{...}}; any other code, no data object, an
     * empty cache or unparsable JSON leaves what LocationInfo.create() set, and keys missing from
     * data become empty strings.
     */
    public static LocationInfo getLocationInfo() {
        LocationInfo info = LocationInfo.create();
        try {
            Context context = AdkSettings.getInstance().getContext();
            String location = SharedPreferenceUtil.getString("_locationPelroVo", "location", "");
            if (!"".equals(location)) {
                JSONObject json = new JSONObject(location);
                AgentLog.debug(logTag, "read location message from SharedPreferences  :" + json.toString());
                int code = json.optInt("code", -1);
                if (code == 0) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        info.setCountryId(data.optString("country_id", ""));
                        info.setRegionId(data.optString("region_id", ""));
                        info.setCityId(data.optString("city_id", ""));

                        info.setCountry(data.optString("country", ""));
                        info.setRegion(data.optString("region", ""));
                        info.setCity(data.optString("city", ""));

                        info.setIp(data.optString("ip", ""));
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return info;
    }
}
