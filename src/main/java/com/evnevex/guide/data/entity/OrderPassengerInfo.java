/*
 * Read-only head counts and luggage capacity of one order; Serializable lets it be put into an
 * Intent or Bundle whole, and a count the data lacks stays 0.
 */
package com.evnevex.guide.data.entity;

import java.io.Serializable;

/**
 * Head counts and luggage of an order.
 */
public class OrderPassengerInfo implements Serializable {
    private int adultNum;
    private int childNum;
    private int childSeatNum;
    private int capOfLuggage;

    public int getAdultNum() {
        return adultNum;
    }

    public int getChildNum() {
        return childNum;
    }

    public int getChildSeatNum() {
        return childSeatNum;
    }

    public int getCapOfLuggage() {
        return capOfLuggage;
    }
}
