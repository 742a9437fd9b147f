/*
 * Turns a city response into one flat list: first the hot cities, each given "热" through
 * setFirstPy, then the cities under each key of initialCities.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析热门城市与按首字母分组的城市列表
 */
public class ServiceHotCityEntity {


    /**
     * A missing hotCities or initialCities section is skipped, so an object with neither yields an
     * empty list. Input that is not a JSON object becomes an IllegalArgumentException.
     */
    public static List<City> getServiceCities(String jsonStr) {
        List<City> allCities = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            JSONArray hotCities = jsonObject.optJSONArray("hotCities");
            if (hotCities != null) {
                for (int i = 0; i < hotCities.length(); i ++) {
                    City hotCity = new Gson().fromJson(hotCities.optJSONObject(i).toString(), City.class);
                    // Overwrites whatever firstPy came from the JSON, so all hot entries share one
                    // group label; cities from initialCities keep their parsed value.
                    hotCity.setFirstPy("热");
                    allCities.add(hotCity);
                }
            }
            JSONObject initialCities = jsonObject.optJSONObject("initialCities");
            if (initialCities != null) {
                Iterator<String> initialKeys = initialCities.keys();
                while (initialKeys.hasNext()) {
                    String initialKey = initialKeys.next();
                    // Keys whose value is not an array are skipped.
                    JSONArray initialArray = initialCities.optJSONArray(initialKey);
                    if (initialArray != null) {
                        for (int i = 0; i < initialArray.length(); i ++) {
                            City entity = new Gson().fromJson(initialArray.optJSONObject(i).toString(), City.class);
                            allCities.add(entity);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Malformed city response", e);
        }
        return allCities;
    }
}
