package com.evnevex.statistic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Aliyun log service client (an analytics service that can't be had here): it
 * keeps the records it is given and "sends" them by clearing the cache.
 */
public class AliLogAgent {

    private static final List<Map<String, Object>> cache = new ArrayList<>();

    static synchronized void add(Map<String, Object> record) {
        cache.add(record);
    }

    public static synchronized void trackCacheLog() {
        cache.clear();
    }
}
