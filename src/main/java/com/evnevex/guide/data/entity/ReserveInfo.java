package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * The days open for exam booking, the first and last day that may be booked, and the message shown when no day is
 * open.
 */
public class ReserveInfo implements Serializable {
    private List<ReserveDateInfo> reserveDates;
    private String startDateLimit;
    private String endDateLimit;
    private Msg msg;

    public ReserveInfo parse(String json) {
        return new Gson().fromJson(json, ReserveInfo.class);
    }

    public List<ReserveDateInfo> getReserveDates() {
        return reserveDates;
    }

    public String getStartDateLimit() {
        return startDateLimit;
    }

    public String getEndDateLimit() {
        return endDateLimit;
    }

    public Msg getMsg() {
        return msg;
    }

    public static class Msg implements Serializable {
        private String msg1;
        private String msg2;

        public String getMsg1() {
            return msg1;
        }

        public String getMsg2() {
            return msg2;
        }
    }
}
