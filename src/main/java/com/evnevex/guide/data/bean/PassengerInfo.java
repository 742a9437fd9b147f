/*
 * Holds a sub order's adult, child and child-seat counts; it has no constructor or setters, so
 * each count stays 0 unless filled from data.
 */
package com.evnevex.guide.data.bean;

import java.io.Serializable;

/**
 * Head counts of one carpool sub order.
 */
public class PassengerInfo implements Serializable {
    private int adultNum;
    private int childNum;
    private int childSeatNum;

    public int getAdultNum() {
        return adultNum;
    }

    public int getChildNum() {
        return childNum;
    }

    public int getChildSeatNum() {
        return childSeatNum;
    }
}
