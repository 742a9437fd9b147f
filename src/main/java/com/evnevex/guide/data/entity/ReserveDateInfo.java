package com.evnevex.guide.data.entity;

import java.io.Serializable;

/**
 * One day open for exam booking: its date (yyyy-MM-dd), the seats left in the morning and the afternoon, and the
 * booking number of each half-day.
 */
public class ReserveDateInfo implements Serializable {
    private String bookingDateStr;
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
