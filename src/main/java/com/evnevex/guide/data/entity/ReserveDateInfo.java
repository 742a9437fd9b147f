package com.evnevex.guide.data.entity;

import java.io.Serializable;

/**
 * One bookable day of the exam reservation calendar: morning and afternoon places left and the
 * booking number of each half day.
 */
public class ReserveDateInfo implements Serializable {
    private String bookingDateStr;  // yyyy-MM-dd
    private int amNum;
    private int pmNum;
    private String amBookingDateNo;
    private String pmBookingDateNo;

    public String getBookingDateStr() {
        return bookingDateStr;
    }

    public int getAmNum() {
        return amNum;
    }

    public int getPmNum() {
        return pmNum;
    }

    public String getAmBookingDateNo() {
        return amBookingDateNo;
    }

    public String getPmBookingDateNo() {
        return pmBookingDateNo;
    }
}
