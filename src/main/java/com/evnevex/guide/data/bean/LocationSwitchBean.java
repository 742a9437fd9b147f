package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

/**
 * The server's location switch: "1" turns location reporting on, every timeInterval seconds, with
 * the desired accuracy (meters) and the distance (meters) between updates.
 */
public class LocationSwitchBean {

    private String switchh;
    private String timeInterval;
    private float desiredAccuracy;
    private float distanceFilter;

    public LocationSwitchBean parse(String json) {
        return new Gson().fromJson(json, LocationSwitchBean.class);
    }

    public String getSwitchh() {
        return switchh;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public float getDesiredAccuracy() {
        return desiredAccuracy;
    }

    public float getDistanceFilter() {
        return distanceFilter;
    }
}
