package com.evnevex.guide.widget.calendar.month;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.widget.calendar.CalendarUtils;

import java.util.Calendar;
import java.util.HashSet;

/**
 * One month of the month calendar: rows of weeks (Sunday first), one cell per day, with the days
 * of the neighbouring months that fill the first and last week. A cell's tag is its date
 * ("yyyy-MM-dd"). The selected day is shown selected; a day not serviceable (or chosen as such
 * on the setting screen) is shown activated; a day with tasks gets a dot. The hint sets are the
 * calendar's, shared by all its months.
 */
@SuppressLint("ViewConstructor")
public class MonthView extends LinearLayout {

    private final MonthCalendarView calendar;
    final int year;
    final int month;
    int selectedDay;

    MonthView(Context context, MonthCalendarView calendar, int year, int month) {
        super(context);
        this.calendar = calendar;
        this.year = year;
        this.month = month;
        Calendar now = Calendar.getInstance();
        selectedDay = now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) == month ? now.get(Calendar.DAY_OF_MONTH) : 1;
        setOrientation(VERTICAL);
        buildCells();
        refresh();
    }

    private void buildCells() {
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, month, 1);
        day.add(Calendar.DAY_OF_MONTH, -CalendarUtils.getFirstDayWeek(year, month));
        int rows = CalendarUtils.getWeekRows(year, month);
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < 7; c++) {
                row.addView(cell(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)),
                        new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    private TextView cell(final int y, final int m, final int d) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(String.valueOf(d));
        cell.setTag(CalendarUtils.formatDate(y, m + 1, d));
        cell.setBackgroundResource(R.drawable.calendar_day_bg);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (y == year && m == month) {
                    selectedDay = d;
                    calendar.refreshMonths();
                    calendar.dispatchDateClick(false, y, m, d);
                } else {
                    calendar.turnTo(y, m, d);
                }
            }
        });
        return cell;
    }

    /** Selects a day of this month; with notify the calendar's listener hears it (as not tapped). */
    public void selectDay(boolean notify, int year, int month, int day) {
        if (year != this.year || month != this.month || CalendarUtils.isInvalidDate(year, month, day)) {
            return;
        }
        selectedDay = day;
        refresh();
        if (notify) {
            calendar.dispatchDateClick(true, year, month, day);
        }
    }

    /** Days with tasks ("yyyy-MM-dd"). */
    public void setTaskHintList(HashSet<String> dates) {
        calendar.taskHints = dates;
        calendar.refreshMonths();
    }

    /** Days not serviceable ("yyyy-MM-dd"). */
    public void setNotServiceHintList(HashSet<String> dates) {
        calendar.notServiceHints = dates;
        calendar.refreshMonths();
    }

    /** Days the guide has chosen on the setting screen and not saved yet ("yyyy-MM-dd"). */
    public void setmLocalEventList(HashSet<String> dates) {
        calendar.localEvents = dates;
        calendar.refreshMonths();
    }

    void refresh() {
        String selected = CalendarUtils.formatDate(year, month + 1, selectedDay);
        for (int r = 0; r < getChildCount(); r++) {
            LinearLayout row = (LinearLayout) getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                String date = (String) cell.getTag();
                String[] ymd = date.split("-");
                int y = Integer.parseInt(ymd[0]);
                int m = Integer.parseInt(ymd[1]) - 1;
                int d = Integer.parseInt(ymd[2]);
                boolean inMonth = y == year && m == month;
                cell.setSelected(inMonth && date.equals(selected));
                cell.setActivated(contains(calendar.notServiceHints, date) || contains(calendar.localEvents, date));
                cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, contains(calendar.taskHints, date) ? R.drawable.calendar_task_dot : 0);
                int color;
                if (cell.isSelected()) {
                    color = Color.WHITE;
                } else if (!inMonth || CalendarUtils.isBeforeToday(y, m, d)) {
                    color = 0xffc8c8c8;
                } else if (CalendarUtils.isToday(y, m, d)) {
                    color = 0xffff8a00;
                } else {
                    color = 0xff111111;
                }
                cell.setTextColor(color);
            }
        }
    }

    private static boolean contains(HashSet<String> dates, String date) {
        return dates != null && dates.contains(date);
    }
}
