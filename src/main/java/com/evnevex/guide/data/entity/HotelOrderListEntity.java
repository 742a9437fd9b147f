/*
 * Holds a hotel order count and list parsed from JSON by parse. orderCount is read separately from
 * orderList, so it is not required to equal the list size.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

public class HotelOrderListEntity {
    public int orderCount;
    public List<HotelOrder> orderList;

    public static HotelOrderListEntity parse(String jsonStr) {
        return new Gson().fromJson(jsonStr, HotelOrderListEntity.class);
    }

    public static class HotelOrder {
        public String hotelOrderNo;
        public String hotelName;
        public String tipsGuide;
        public String priceGuide;
        public String orderStatusName;
        public String jumpUrl;
        public List<String> info;
    }
}
