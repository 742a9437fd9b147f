package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.util.List;

import geo.GeoPoint;

/**
 * The range of one charter day: its type, the range and the sights, and the fences of the start
 * and end cities.
 */
public class OrderDailyEntity {
    private int type;
    private String routeScope;
    private String routePlaces;
    private List<GeoPoint> startCityFence;
    private List<GeoPoint> endCityFence;

    /**
     * Fills this object from the JSON.
     */
    public void parse(String json) {
        OrderDailyEntity parsed = new Gson().fromJson(json, OrderDailyEntity.class);
        if (parsed == null) {
            return;
        }
        type = parsed.type;
        routeScope = parsed.routeScope;
        routePlaces = parsed.routePlaces;
        startCityFence = parsed.startCityFence;
        endCityFence = parsed.endCityFence;
    }

    public int getType() {
        return type;
    }

    public String getRouteScope() {
        return routeScope;
    }

    public String getRoutePlaces() {
        return routePlaces;
    }

    public List<GeoPoint> getStartCityFence() {
        return startCityFence;
    }

    public List<GeoPoint> getEndCityFence() {
        return endCityFence;
    }
}
