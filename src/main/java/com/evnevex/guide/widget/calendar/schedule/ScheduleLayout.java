/*
 * Stacks a month pager and a one-row week strip and shows only one of them at a time; expand and
 * collapse swap their visibility and record the state. The layout is the month calendar's
 * listener, so each day selection or month turn moves the week strip to that day's week, keeping
 * the collapsed view in step.
 */
package com.evnevex.guide.widget.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evnevex.guide.widget.calendar.CalendarListener;
import com.evnevex.guide.widget.calendar.month.MonthCalendarView;

import java.util.Calendar;

/**
 * The travel assistant's calendar: the month calendar (OPEN), collapsed to the week of the
 * selected day (CLOSE).
 */
public class ScheduleLayout extends LinearLayout implements CalendarListener {

    private final MonthCalendarView monthCalendar;
    private final WeekCalendarView weekCalendar;
    /**
     * Starts OPEN to match the initial visibility: month shown, week hidden.
     */
    private ScheduleState mState = ScheduleState.OPEN;

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthCalendar = new MonthCalendarView(context);
        monthCalendar.setOnCalendarClickListener(this);
        weekCalendar = new WeekCalendarView(context);
        weekCalendar.setVisibility(GONE);
        // 288dp fits the tallest month: 6 week rows of 48dp each.
        addView(monthCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (288 * getResources().getDisplayMetrics().density)));
        addView(weekCalendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Calendar now = Calendar.getInstance();
        // The month calendar opened on the current month before this layout became its listener,
        // so no callback came; the week of today is set here directly.
        weekCalendar.getCurrentWeekView().showWeekOf(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    public ScheduleState getmState() {
        return mState;
    }

    public MonthCalendarView getMonthCalendar() {
        return monthCalendar;
    }

    public WeekCalendarView getWeekCalendar() {
        return weekCalendar;
    }

    public void setMaxDateYear(int year) {
        monthCalendar.setMaxDateYear(year);
    }

    public void setMaxDateMonth(int month) {
        monthCalendar.setMaxDateMonth(month);
    }

    public void expand() {
        mState = ScheduleState.OPEN;
        monthCalendar.setVisibility(VISIBLE);
        weekCalendar.setVisibility(GONE);
    }

    public void collapse() {
        mState = ScheduleState.CLOSE;
        monthCalendar.setVisibility(GONE);
        weekCalendar.setVisibility(VISIBLE);
    }

    @Override
    public void onDateClick(boolean isPrePost, int year, int month, int day) {
        // isPrePost is ignored: tapped and automatically selected days move the week alike.
        weekCalendar.getCurrentWeekView().showWeekOf(year, month, day);
    }

    @Override
    public void onMonthPageChanged(int year, int month, int day) {
        weekCalendar.getCurrentWeekView().showWeekOf(year, month, day);
    }
}
