package com.evnevex.guide.data.bean;

/**
 * One group of guests of a carpool order, picked up on its own. Status 0 means not picked up yet.
 */
public class OrderGuestBean {
    private String name;
    private String orderNo;
    private String subOrderNo;
    private int status;
    private int sequence;

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSubOrderNo() {
        return subOrderNo;
    }

    public int getStatus() {
        return status;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
