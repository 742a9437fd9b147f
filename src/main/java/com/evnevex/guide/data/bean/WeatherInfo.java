package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

/**
 * The weather at one order's place and time, as WeatherInfoRequest's answer gives it.
 */
public class WeatherInfo {

    public static WeatherInfo newInstance(String json) {
        return new Gson().fromJson(json, WeatherInfo.class);
    }
}
