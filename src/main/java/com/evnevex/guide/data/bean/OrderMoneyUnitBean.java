package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

/**
 * The unit prices of extra charges: per half hour over time, per kilometre over distance and per
 * night service.
 */
public class OrderMoneyUnitBean {
    private int chargeHalfHour;
    private int chargePerKm;
    private int chargeNight;

    public OrderMoneyUnitBean parse(String json) {
        return new Gson().fromJson(json, OrderMoneyUnitBean.class);
    }

    public int getChargeHalfHour() {
        return chargeHalfHour;
    }

    public int getChargePerKm() {
        return chargePerKm;
    }

    public int getChargeNight() {
        return chargeNight;
    }
}
