/*
 * A filter option for lines by length: a minimum and a maximum day count plus the label shown for
 * them.
 */
package com.evnevex.guide.data.bean;

/**
 * A day-count filter of the lines.
 */
public class DaysCountVo {
    private int daysCountMin;
    private int daysCountMax;
    private String daysCountDesc;

    public int getDaysCountMin() {
        return daysCountMin;
    }

    public int getDaysCountMax() {
        return daysCountMax;
    }

    public String getDaysCountDesc() {
        return daysCountDesc;
    }
}
