package com.evnevex.guide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.DayViewAdapter;

/**
 * 通过该类改变UI界面
 */
public class CustomDayViewDecorator implements DayViewAdapter {

    View dayView;

    public CustomDayViewDecorator() {
    }

    /**
     * Inflates a custom day layout into the calendar cell and hands its day text to the cell, so
     * the cell drives the text and its states itself.
     */
    @Override
    public void makeCellView(CalendarCellView view) {
        LayoutInflater layoutInflater = LayoutInflater.from(view.getContext());
        // Inflated with a null parent, so the layout's root layout params are ignored when it is
        // added to the cell.
        View dayView = layoutInflater.inflate(R.layout.day_view_custom, null);

        view.addView(dayView);

        TextView dayOfMonthTextView = (TextView) dayView.findViewById(R.id.day_view);
        // Only the last decorated cell's day view is kept, so getDayView() returns the view of the
        // most recently decorated cell.
        this.dayView = dayView.findViewById(R.id.day_view);

        view.setDayOfMonthTextView(dayOfMonthTextView);
    }

    public View getDayView() {
        return dayView;
    }

}
