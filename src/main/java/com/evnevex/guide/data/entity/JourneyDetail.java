/*
 * A read-only holder for the journey product's title, cover, link, day count, service time and
 * city names, Serializable so it can travel with an order.
 */
package com.evnevex.guide.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The itinerary product an order was booked from.
 */
public class JourneyDetail implements Serializable {
    private String journeyTitle;
    private String journeyCover;
    private String journeyUrl;
    /**
     * journeyDays is 0 when it is not set.
     */
    private int journeyDays;
    private String journeyServiceTime;
    /**
     * The city names list is null until it is filled.
     */
    private List<String> journeyCityNames;

    public String getJourneyTitle() {
        return journeyTitle;
    }

    public String getJourneyCover() {
        return journeyCover;
    }

    public String getJourneyUrl() {
        return journeyUrl;
    }

    public int getJourneyDays() {
        return journeyDays;
    }

    public String getJourneyServiceTime() {
        return journeyServiceTime;
    }

    public List<String> getJourneyCityNames() {
        return journeyCityNames;
    }
}
