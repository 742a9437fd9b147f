package com.evnevex.statistic;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Sensors Data analytics SDK (an analytics service that can't be had here): it
 * logs what it is given.
 */
public class SensorsAgent {

    static void track(String event, Map<String, Object> params) {
        Log.d("SensorsAgent", event + " " + params);
    }

    public static void profileSet(Context context, Object profile) {
        Log.d("SensorsAgent", "profile " + profile);
    }
}
