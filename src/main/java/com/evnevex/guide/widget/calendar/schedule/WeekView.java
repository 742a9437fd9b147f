package com.evnevex.guide.widget.calendar.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.widget.calendar.CalendarUtils;

import org.joda.time.DateTime;

import java.util.HashSet;

/**
 * One week of the schedule (Sunday first), drawn as the month calendar draws its days: a day not
 * serviceable is shown activated, a day with tasks gets a dot. A cell's tag is its date ("yyyy-MM-dd").
 */
public class WeekView extends LinearLayout {

    private DateTime startDate;
    private HashSet<String> taskHints;
    private HashSet<String> unableService;

    public WeekView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setBackgroundResource(R.drawable.calendar_day_bg);
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Shows the week (Sunday to Saturday) of the day; month 0-based. */
    public void showWeekOf(int year, int month, int day) {
        DateTime date = new DateTime(year, month + 1, day, 0, 0);
        startDate = date.minusDays(date.getDayOfWeek() % 7);
        refresh();
    }

    /** The Sunday the week starts on. */
    public DateTime getStartDate() {
        return startDate;
    }

    public void setTaskHintList(HashSet<String> dates) {
        taskHints = dates;
        refresh();
    }

    public void setmUnableServiceList(HashSet<String> dates) {
        unableService = dates;
        refresh();
    }

    private void refresh() {
        if (startDate == null) {
            return;
        }
        for (int i = 0; i < 7; i++) {
            DateTime day = startDate.plusDays(i);
            String date = CalendarUtils.formatDate(day.getYear(), day.getMonthOfYear(), day.getDayOfMonth());
            TextView cell = (TextView) getChildAt(i);
            cell.setTag(date);
            cell.setText(String.valueOf(day.getDayOfMonth()));
            cell.setActivated(unableService != null && unableService.contains(date));
            cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, taskHints != null && taskHints.contains(date) ? R.drawable.calendar_task_dot : 0);
            cell.setTextColor(CalendarUtils.isToday(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth()) ? 0xffff8a00 : Color.BLACK);
        }
    }
}
