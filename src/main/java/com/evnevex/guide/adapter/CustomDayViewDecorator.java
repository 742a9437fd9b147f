package com.evnevex.guide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.ScoreTextView;

/**
 * 通过该类改变UI界面
 */
public class CustomDayViewDecorator implements com.squareup.timessquare.d_2 {

    View dayView;

    public CustomDayViewDecorator() {
    }

    /**
     * Inflates a custom day layout into the calendar cell and hands its sub-views to the cell, so
     * the cell drives text, rounds and the time icon itself.
     */
    @Override
    public void a(CalendarCellView view) {
        LayoutInflater layoutInflater = LayoutInflater.from(view.getContext());
        // Inflated with a null parent, so the layout's root layout params are ignored when it is
        // added to the cell.
        View dayView = layoutInflater.inflate(R.layout.day_view_custom, null);

        view.addView(dayView);

        ScoreTextView dayOfMonthTextView = (ScoreTextView) dayView.findViewById(R.id.day_view);
        TextView tvBottom = (TextView) dayView.findViewById(R.id.bottom_text);
        RelativeLayout day_layout = (RelativeLayout) dayView.findViewById(R.id.day_layout);
        TextView day_view_round = (TextView) dayView.findViewById(R.id.day_view_round);
        TextView day_view_round_left = (TextView) dayView.findViewById(R.id.day_view_round_left);
        TextView day_view_round_right = (TextView) dayView.findViewById(R.id.day_view_round_right);
        ImageView day_view_iv = (ImageView) dayView.findViewById(R.id.day_view_time_iv);
        // Only the last decorated cell's day view is kept, so a() returns the view of the most
        // recently decorated cell.
        this.dayView = dayView.findViewById(R.id.day_view);

        view.setDayOfMonthTextView(dayOfMonthTextView);
        view.setBottomTextView(tvBottom);
        view.setDay_layout(day_layout);
        view.setDay_view_round(day_view_round);
        view.setDay_view_round_left(day_view_round_left);
        view.setDay_view_round_right(day_view_round_right);
        view.setDayViewTimeIv(day_view_iv);
    }

    @Override
    public View a() {
        return dayView;
    }

}
