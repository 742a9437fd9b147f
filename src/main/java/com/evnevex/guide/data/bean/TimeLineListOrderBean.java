package com.evnevex.guide.data.bean;

/**
 * One row of the itinerary timeline. journeyType 1 is a platform order, 2 a self-entered order and
 * 3 a calendar event; for events only eventTitle, eventAllDay and the service time are set.
 */
public class TimeLineListOrderBean extends SimpleListOrderBean {
    public int journeyType;
    public String currentOrderDate;
    public long currentOrderMS;
    public String eventTitle;
    public int eventAllDay;
    public boolean isFirst;
    public boolean isLast;
}
