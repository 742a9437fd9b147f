package com.evnevex.guide.data.bean;

import java.io.Serializable;

/**
 * The guide's exam appointment in the college: its type (a preference.ReserveType code), status (1 none yet,
 * 2 booked, 3/4 with a note), descriptions, the booked time and the button that opens the booking.
 */
public class CollegeAppointment implements Serializable {
    private int appointmentType;
    private int appointmentStatus;
    private String appointmentDesc;
    private String appointmentSubDesc;
    private String prepareDesc;
    private String prepareUrl;
    private int showButton;
    private String buttonName;
    private String timeDesc;
    private String timeZoneDesc;
    private String date;
    private String noon;

    public int getAppointmentType() {
        return appointmentType;
    }

    public int getAppointmentStatus() {
        return appointmentStatus;
    }

    public String getAppointmentDesc() {
        return appointmentDesc;
    }

    public String getAppointmentSubDesc() {
        return appointmentSubDesc;
    }

    public String getPrepareDesc() {
        return prepareDesc;
    }

    public String getPrepareUrl() {
        return prepareUrl;
    }

    public int getShowButton() {
        return showButton;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public String getTimeZoneDesc() {
        return timeZoneDesc;
    }

    public String getDate() {
        return date;
    }

    public String getNoon() {
        return noon;
    }
}
