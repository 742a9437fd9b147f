package com.evnevex.guide.data.entity;

/**
 * One field of an order the customer or the platform changed: its name, the old and the new value.
 */
public class OrderTrackChange {
    private String name;
    private String source;
    private String dest;

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public String getDest() {
        return dest;
    }
}
