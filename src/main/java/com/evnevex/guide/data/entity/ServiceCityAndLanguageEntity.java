package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * A guide's service region as saved: the main service city with its country, the other service
 * cities and the service languages (codes and names, comma-joined).
 */
public class ServiceCityAndLanguageEntity {

    public City mainServiceCity;
    public int mainServiceCountryId;
    public ArrayList<City> serviceCities;
    public String serviceLanguageIds;
    public String serviceLanguageNames;

    public static ServiceCityAndLanguageEntity getEntity(String json) {
        ServiceCityAndLanguageEntity entity = new Gson().fromJson(json, ServiceCityAndLanguageEntity.class);
        return entity != null ? entity : new ServiceCityAndLanguageEntity();
    }
}
