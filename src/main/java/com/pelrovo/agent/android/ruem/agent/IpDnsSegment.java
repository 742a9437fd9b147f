/*
 * Records one step timed by the native hook: either a connect to an ip and port, or a domain
 * lookup with its resolved addresses. The two public constructors both feed one private one, which
 * leaves the other form's fields null. toJson writes all of it as a flat JSON object.
 */
package com.pelrovo.agent.android.ruem.agent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A socket connect or a DNS lookup timed by the native hook.
 */
public class IpDnsSegment extends Event2 {
    private final String type;
    private final String ip;
    private final String domain;
    private final String port;
    private final JSONArray ips;
    private final double time;
    private final int errno;
    private final String errDesc;

    /** A connect to ip:port of a host that an earlier lookup resolved. */
    public IpDnsSegment(String type, String ip, String domain, String port, Double time, int errno, String errDesc) {
        this(type, ip, domain, port, null, time, errno, errDesc);
    }

    /** A lookup of domain that gave ips. */
    public IpDnsSegment(String type, String domain, JSONArray ips, Double time, int errno, String errDesc) {
        this(type, null, domain, null, ips, time, errno, errDesc);
    }

    private IpDnsSegment(String type, String ip, String domain, String port, JSONArray ips, Double time,
                         int errno, String errDesc) {
        // The base name joins type and domain with a colon; a null domain shows up as "null" in
        // that name.
        super(type + ":" + domain, 120, "");
        this.type = type;
        this.ip = ip;
        this.domain = domain;
        this.port = port;
        this.ips = ips;
        // A null time is stored as 0, so toJson always writes a number.
        this.time = time == null ? 0 : time;
        this.errno = errno;
        this.errDesc = errDesc;
        // Set after the base constructor has run, so toJson writes this value instead of whatever
        // the base class set.
        this.eventType = 50;
    }

    @Override
    public JSONObject toJson() {
        // Built from scratch rather than from the base JSON, so only these keys plus startTime are
        // sent. JSONObject.put with a null value stores nothing, so the null fields of the other
        // form, such as ip for a lookup, are left out.
        JSONObject json = new JSONObject();
        try {
            json.put("eventType", eventType);
            json.put("type", type);
            json.put("domain", domain);
            json.put("ip", ip);
            json.put("port", port);
            json.put("ips", ips);
            json.put("time", time);
            json.put("errno", errno);
            json.put("errDesc", errDesc);
            json.put("startTime", getStartTime());
        } catch (JSONException ignored) {
        }
        return json;
    }
}
