package com.evnevex.guide.widget.calendar;

/**
 * Listener of the month calendar (month.MonthCalendarView). Months are 0-based as in
 * java.util.Calendar.
 */
public interface CalendarListener {

    /**
     * A day was selected. isPrePost is false when the guide tapped a day of the shown month, true
     * when the day was selected for him: a tapped day of the previous or next month (the calendar
     * turns to it) or the day selected on a month the calendar turned to.
     */
    void onDateClick(boolean isPrePost, int year, int month, int day);

    /** The calendar turned to another month; the day is the one selected there. */
    void onMonthPageChanged(int year, int month, int day);
}
