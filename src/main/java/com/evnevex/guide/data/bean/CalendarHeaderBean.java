package com.evnevex.guide.data.bean;

/**
 * The header row of a calendar day's list: the rest switch and the empty-day hint.
 */
public class CalendarHeaderBean {
    public boolean rest;        // the day is set not serviceable
    public boolean past;        // the day is before today
    public boolean hasOrder;    // the day has orders, so the empty-day hint is hidden
    public String guideName;
}
