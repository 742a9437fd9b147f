/*
 * Holds one grid cell of the month calendar. Type 0 is a week-name header with its text, 1 is a
 * blank before the first day, and 2 is a day with its own date and future flag. textColor is a
 * color resource id, not a color value.
 */
package com.evnevex.guide.widget.zcalendar;

import java.util.Calendar;

public class CalendarCell {
    Calendar date;
    String text;
    Integer type;
    int textColor;
    boolean future;

    public Calendar getDate() {
        return this.date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isFuture() {
        return future;
    }

    public void setFuture(boolean future) {
        this.future = future;
    }
}
