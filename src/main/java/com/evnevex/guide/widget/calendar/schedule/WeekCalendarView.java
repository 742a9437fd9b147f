package com.evnevex.guide.widget.calendar.schedule;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The schedule's week row: the week of the day selected in the month calendar.
 */
public class WeekCalendarView extends FrameLayout {

    private final WeekView weekView;

    public WeekCalendarView(Context context) {
        super(context);
        weekView = new WeekView(context);
        addView(weekView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
    }

    public WeekView getCurrentWeekView() {
        return weekView;
    }
}
