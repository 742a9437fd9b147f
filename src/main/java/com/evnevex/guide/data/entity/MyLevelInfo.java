package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * The guide's grade (1 to 4) and what each grade asks, one LevelMap per grade from the highest
 * down.
 */
public class MyLevelInfo {

    private int guideLevel;
    private String guideLevelName;
    private List<LevelMap> mapLevelList;

    public MyLevelInfo parse(String json) {
        return new Gson().fromJson(json, MyLevelInfo.class);
    }

    public int getGuideLevel() {
        return guideLevel;
    }

    public String getGuideLevelName() {
        return guideLevelName;
    }

    public List<LevelMap> getMapLevelList() {
        return mapLevelList;
    }
}
