package com.evnevex.guide.widget.calendar.month;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evnevex.guide.widget.calendar.CalendarListener;
import com.evnevex.guide.widget.calendar.CalendarUtils;

import java.util.Calendar;
import java.util.HashSet;

/**
 * The month calendar: a pager of MonthViews, one page a month from December 2014 (the first month
 * of the service calendar) to the latest bookable month (setMaxDateYear/setMaxDateMonth), opening
 * on the current month. Turning to a month selects a day there (today in the current month, else
 * the one selected before or the 1st) and tells the listener.
 */
public class MonthCalendarView extends ViewPager {

    private static final int FIRST_YEAR = 2014;
    private static final int FIRST_MONTH = 11;

    private final SparseArray<MonthView> monthViews = new SparseArray<>();
    private CalendarListener listener;
    private int maxYear;
    private int maxMonth;
    private int pendingDay;

    HashSet<String> taskHints;
    HashSet<String> notServiceHints;
    HashSet<String> localEvents;

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        maxYear = now.get(Calendar.YEAR) + 1;
        maxMonth = now.get(Calendar.MONTH);
        setAdapter(new MonthAdapter());
        setCurrentItem(CalendarUtils.monthsBetween(FIRST_YEAR, FIRST_MONTH, now.get(Calendar.YEAR), now.get(Calendar.MONTH)), false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MonthView view = monthViews.get(position);
                if (view == null) {
                    return;
                }
                int day = pendingDay > 0 ? pendingDay : view.selectedDay;
                pendingDay = 0;
                view.selectDay(true, view.year, view.month, Math.min(day, CalendarUtils.getMonthDays(view.year, view.month)));
                if (listener != null) {
                    listener.onMonthPageChanged(view.year, view.month, view.selectedDay);
                }
            }
        });
    }

    public void setOnCalendarClickListener(CalendarListener listener) {
        this.listener = listener;
    }

    /** The month views made so far, by page. */
    public SparseArray<MonthView> getMonthViews() {
        return monthViews;
    }

    public MonthView getCurrentMonthView() {
        return monthViews.get(getCurrentItem());
    }

    public void setMaxDateYear(int year) {
        maxYear = year;
        getAdapter().notifyDataSetChanged();
    }

    /** The latest month (0-based) that can be shown, in the year of setMaxDateYear. */
    public void setMaxDateMonth(int month) {
        maxMonth = month;
        getAdapter().notifyDataSetChanged();
    }

    void dispatchDateClick(boolean isPrePost, int year, int month, int day) {
        if (listener != null) {
            listener.onDateClick(isPrePost, year, month, day);
        }
    }

    /** A tapped day of a neighbouring month: turn to that month and select the day. */
    void turnTo(int year, int month, int day) {
        int position = CalendarUtils.monthsBetween(FIRST_YEAR, FIRST_MONTH, year, month);
        if (position < 0 || position >= getAdapter().getCount()) {
            return;
        }
        pendingDay = day;
        setCurrentItem(position);
    }

    void refreshMonths() {
        for (int i = 0; i < monthViews.size(); i++) {
            monthViews.valueAt(i).refresh();
        }
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Math.max(1, CalendarUtils.monthsBetween(FIRST_YEAR, FIRST_MONTH, maxYear, maxMonth) + 1);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MonthView view = monthViews.get(position);
            if (view == null) {
                int months = FIRST_YEAR * 12 + FIRST_MONTH + position;
                view = new MonthView(getContext(), MonthCalendarView.this, months / 12, months % 12);
                monthViews.put(position, view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
