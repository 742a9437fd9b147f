package com.evnevex.guide.data.bean;

/**
 * A departure-city filter of the lines.
 */
public class GuideServiceCityVo {
    private int cityId;
    private String cityName;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
