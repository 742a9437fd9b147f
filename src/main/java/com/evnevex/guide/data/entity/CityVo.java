package com.evnevex.guide.data.entity;

/**
 * The city and country a map point lies in.
 */
public class CityVo {
    private int cityId;
    private String cityName;
    private int countryId;
    private String countryName;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }
}
