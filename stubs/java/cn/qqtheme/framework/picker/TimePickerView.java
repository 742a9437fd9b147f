/*
 * Stand-in for the time picker of AndroidPicker (cn.qqtheme.framework), which no registry serves.
 * Own code written from this app's callers: an hour wheel (00-23) beside a minute wheel (00-59).
 */
package cn.qqtheme.framework.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widget.WheelView;

import java.util.Locale;

public class TimePickerView extends LinearLayout {

    private final WheelView hourView;
    private final WheelView minuteView;

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hourView = new WheelView(context);
        minuteView = new WheelView(context);
        hourView.setItems(numbers(24));
        minuteView.setItems(numbers(60));
        addView(hourView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(minuteView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private static String[] numbers(int count) {
        String[] out = new String[count];
        for (int i = 0; i < count; i++) {
            out[i] = String.format(Locale.ROOT, "%02d", i);
        }
        return out;
    }

    public void setSelectedItem(int hour, int minute) {
        hourView.setSelectedIndex(hour);
        minuteView.setSelectedIndex(minute);
    }

    /** Two digits, "00" to "23". */
    public String getSelectedHour() {
        return hourView.getSelectedItem();
    }

    /** Two digits, "00" to "59". */
    public String getSelectedMinute() {
        return minuteView.getSelectedItem();
    }
}
