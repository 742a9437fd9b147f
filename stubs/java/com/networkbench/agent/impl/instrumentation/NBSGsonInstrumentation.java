/*
 * Stand-in for the Tingyun APM agent (com.networkbench), which no registry serves. APM can't be had
 * here: parsing goes straight to Gson.
 */
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

public class NBSGsonInstrumentation {

    private NBSGsonInstrumentation() {
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
