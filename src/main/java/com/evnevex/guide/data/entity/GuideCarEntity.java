/*
 * parse reads the guide's car list and add-car flag from JSON with Gson.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * A guide's cars, and whether the guide may add another one (addCarFlag 1).
 */
public class GuideCarEntity {

    private List<GuideCar> carLists;
    private int addCarFlag;

    public static GuideCarEntity parse(String json) {
        GuideCarEntity entity = new Gson().fromJson(json, GuideCarEntity.class);
        // Gson gives null for empty JSON input, so parse still returns an object; carLists may be
        // null and addCarFlag 0 then.
        return entity != null ? entity : new GuideCarEntity();
    }

    public List<GuideCar> getCarLists() {
        return carLists;
    }

    public void setCarLists(List<GuideCar> carLists) {
        this.carLists = carLists;
    }

    public int getAddCarFlag() {
        return addCarFlag;
    }
}
