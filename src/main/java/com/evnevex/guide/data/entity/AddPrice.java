package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The extra charges the guide applies for when confirming an order's cost: every service day
 * with its overtime, distance, night and other charges, and their total.
 */
public class AddPrice {
    public String orderNo;
    public double totalPrice;
    public List<DayPriceInfo> dayPriceList;

    /**
     * The JSON sent as costApplyInfo. A null list is sent as an empty one.
     */
    public static String addPriceInfo(String orderNo, List<DayPriceInfo> dayPriceList) {
        AddPrice addPrice = new AddPrice();
        addPrice.orderNo = orderNo;
        addPrice.dayPriceList = dayPriceList != null ? dayPriceList : new ArrayList<DayPriceInfo>();
        addPrice.totalPrice = DayPriceInfo.getSumPrice(addPrice.dayPriceList);
        return new Gson().toJson(addPrice);
    }
}
