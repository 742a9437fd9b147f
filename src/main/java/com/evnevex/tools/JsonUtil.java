package com.evnevex.tools;

import com.google.gson.Gson;

/**
 * JSON text to objects, through Gson.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
