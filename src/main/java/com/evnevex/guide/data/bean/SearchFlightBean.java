package com.evnevex.guide.data.bean;

import java.io.Serializable;

/**
 * A flight search handed from ActivitySearchFlightType to PickFlightListActivity: flightType 1 by
 * flight number, 2 by departure and arrival city.
 */
public class SearchFlightBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int flightType;
    public String flightNo;
    public String flightFromCity;
    public int flightFromCityId;
    public String flightToCity;
    public int flightToCityId;
    public String flightDate;   // yyyy-MM-dd
    public int orderType;
}
