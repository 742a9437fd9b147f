/*
 * Resource bundle model with a key, version, title and ResBean list. It is Serializable so it can
 * be cached to disk.
 */
package com.evnevex.guide.rms.bean;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;
import java.util.List;

@NBSInstrumented
public class ResEntity implements Serializable {

    public String resKey;
    public String resVersion;
    public String resTitle;
    public List<ResBean> res;

    /**
     * Parses with a new Gson through the NetworkBench instrumentation wrapper; malformed JSON
     * raises Gson's exception.
     */
    public static ResEntity getResEntity(String json) {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.fromJson(gson, json, ResEntity.class);
    }

}
