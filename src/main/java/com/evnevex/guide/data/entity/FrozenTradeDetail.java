package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

/**
 * One amount of an order that is not yet withdrawable (in transit until canCashTime).
 */
public class FrozenTradeDetail {
    public double price;
    public String priceType;
    public String orderNo;
    public String orderTypeName;
    public String serviceTime;
    public String canCashTime;
    public String tips;

    public static FrozenTradeDetail getFrozenTradeDetail(String json) {
        return new Gson().fromJson(json, FrozenTradeDetail.class);
    }
}
