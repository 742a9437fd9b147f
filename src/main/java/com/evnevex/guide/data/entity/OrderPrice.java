/*
 * Price breakdown of an order, parsed by Gson through the static parse into money blocks of
 * currency and amount plus a list of surcharge items. The helper methods test which optional
 * blocks came back and read the RMB guide price.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;

public class OrderPrice {

    public PriceMoney carFee;
    public PriceMoney priceCar;
    public PriceMoney priceGuide;
    public PriceMoney priceChildSeat;
    public PriceMoney priceGuideFlightBrand;
    public PriceMoney priceGuideCheckin;   //送机司导航班定制入住奖
    public PriceMoney pricePacketCancelReward;   //合包取消有责取消奖励
    public PriceMoney priceGuideRmb;       //人民币价格

    public PriceMoney refundMoney;  //退款金额

    public List<AttatchmentPriceMoney> items;//附加费 集合

    /**
     * True if any of the four optional service fees is present, even with a price of zero. carFee,
     * priceCar, priceGuide, priceGuideRmb and refundMoney are not checked.
     */
    public boolean hasContainsServiceMoney() {
        if (priceChildSeat != null || priceGuideFlightBrand != null
                || priceGuideCheckin != null || pricePacketCancelReward != null) {
            return true;
        }
        return false;
    }

    public boolean hasAttatchmentsMoney() {
        if (items != null && items.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when priceGuideRmb is absent, so a missing price and a zero price look the same.
     */
    public double getRMBGuidePrice() {
        if (priceGuideRmb != null) {
            return priceGuideRmb.price;
        }
        return 0;
    }

    public static OrderPrice parse(String jsonStr) {
        return new Gson().fromJson(jsonStr, OrderPrice.class);
    }

    /**
     * 附加费
     */
    public static class AttatchmentPriceMoney {
        public String typeName;
        public String proxyTypeName;
        public double money;
        public PriceMoney localMoney;

        public JSONArray jsonArray;
    }

    public static class PriceMoney {
        public String currency; //CNY,EUR,DEV
        public double price;
    }

}
