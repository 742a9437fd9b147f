package com.evnevex.guide.data.bean;

import java.util.List;

/**
 * One day of the itinerary timeline with its journeys in time order.
 */
public class TimeLineItem {
    public String date;
    public List<TimeLineListOrderBean> journeys;
}
