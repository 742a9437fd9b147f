package com.evnevex.guide.data.entity;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * A guide price in the local currency of the service city.
 */
public class PriceGuideLocal implements Serializable {
    private String currency;
    private double price;

    public String getCurrency() {
        return currency;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceFormat() {
        return DecimalFormat.getInstance().format(price);
    }
}
