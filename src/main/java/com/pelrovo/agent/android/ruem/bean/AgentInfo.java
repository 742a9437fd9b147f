/*
 * Reports the agent's build version and the protocol constant it uses. collect fills both, and
 * toJson writes them under version and protocol.
 */
package com.pelrovo.agent.android.ruem.bean;

import com.pelrovo.agent.android.ruem.agent.AdkSettings;
import com.pelrovo.agent.android.ruem.agent.Version;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which agent made the report.
 */
public class AgentInfo implements BeanWrapper {
    public String version;
    public String protocol;

    public static AgentInfo collect() {
        AgentInfo info = new AgentInfo();
        info.version = Version.getVersion();
        info.protocol = AdkSettings.ONE_AGENT_PROTOCOL_VERSION;
        return info;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("version", version);
            // A null version or protocol leaves its key out, since org.json drops null values.
            json.put("protocol", protocol);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
