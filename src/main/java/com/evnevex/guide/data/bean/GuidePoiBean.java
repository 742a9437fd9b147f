package com.evnevex.guide.data.bean;

import java.io.Serializable;

/**
 * A place the service passes through; latitude and longitude come as text.
 */
public class GuidePoiBean implements Serializable {
    private String name;
    private int type;
    private String latitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
