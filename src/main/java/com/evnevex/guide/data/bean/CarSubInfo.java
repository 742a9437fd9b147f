package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

/**
 * The names of a car's three documents in the guide's country (vehicle licence, annual check,
 * insurance), used as labels of the car screens.
 */
public class CarSubInfo {

    public String carLicenceSrc;
    public String carYearLicenceSrc;
    public String carInsuranceSrc;

    public static CarSubInfo getInstance(String json) {
        return new Gson().fromJson(json, CarSubInfo.class);
    }
}
