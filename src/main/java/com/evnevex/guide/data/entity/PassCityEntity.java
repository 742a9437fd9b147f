package com.evnevex.guide.data.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Parses the cities a guide can serve besides the main service city, grouped by country.
 */
public class PassCityEntity {

    public static ArrayList<Country> getPassCitys(String json) {
        ArrayList<Country> countries = new Gson().fromJson(json, new TypeToken<ArrayList<Country>>() {
        }.getType());
        return countries != null ? countries : new ArrayList<Country>();
    }
}
