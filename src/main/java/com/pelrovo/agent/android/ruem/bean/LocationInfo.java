/*
 * Holds a device location as seven text values. They are either built empty with create and filled
 * through the setters, or obtained whole from LocationUtil, and toJson writes all of them.
 */
package com.pelrovo.agent.android.ruem.bean;

import com.pelrovo.agent.android.ruem.util.LocationUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the device is, as the collector's location service last told the agent.
 */
public class LocationInfo implements BeanWrapper {
    /**
     * Each field starts as an empty string, so a LocationInfo from create writes all seven keys
     * even when no setter is called.
     */
    private String countryId = "";
    private String regionId = "";
    private String cityId = "";
    private String country = "";
    private String region = "";
    private String city = "";
    private String ip = "";

    public static LocationInfo create() {
        return new LocationInfo();
    }

    /**
     * Returns whatever LocationUtil holds; this method does no lookup of its own.
     */
    public static LocationInfo collect() {
        return LocationUtil.getLocationInfo();
    }

    /**
     * The setters take any value. Passing null drops that key from toJson's output instead of
     * writing an empty string.
     */
    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("countryId", countryId);
            json.put("regionId", regionId);
            json.put("cityId", cityId);
            json.put("country", country);
            json.put("region", region);
            json.put("city", city);
            json.put("ip", ip);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
