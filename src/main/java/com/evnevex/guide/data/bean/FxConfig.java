/*
 * Carries a show flag, a config key, two counts and two addresses for FX, filled from a JSON
 * string by getFxInfo through Gson. Public fields map to JSON keys of the same name.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

@NBSInstrumented
public class FxConfig implements Serializable {
    /*是否显示FX*/
    public boolean showFxFlag;

    /*FX配置key*/
    public String resKey;

    public int fxOrderNum;

    public int fxOrderAmount;

    /*FX地址*/
    public String fxOrderNumUrl;

    /*FX地址*/
    public String fxOrderAmountUrl;

    /**
     * Gson can build the result through this no-argument constructor, so missing keys keep Java
     * defaults of false, 0 or null.
     */
    public FxConfig() {
    }

    public static FxConfig getFxInfo(String json) {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.fromJson(gson, json, FxConfig.class);
    }
}
