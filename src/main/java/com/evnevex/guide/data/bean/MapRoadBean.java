/*
 * A driving route as an ordered list of steps, read by parse.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * A driving route as its steps.
 */
public class MapRoadBean {
    private List<MapRoadStepBean> steps;

    /**
     * Returns a new route and leaves this one empty; the result is null for empty JSON.
     */
    public MapRoadBean parse(String json) {
        return new Gson().fromJson(json, MapRoadBean.class);
    }

    public List<MapRoadStepBean> getSteps() {
        return steps;
    }
}
