package com.evnevex.guide.utils;

import android.content.Context;

import com.evnevex.guide.HBCApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The older screens' event counts, sent to Umeng analytics.
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public static void track(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** An event with a label (e.g. the order it is about). */
    public static void track(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    /** An event with one attribute. */
    public void trackEvent(String eventId, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(HBCApplication.instance, eventId, map);
    }
}
