/*
 * Holds the order-bonus page data, which parse fills through Gson by matching JSON keys to field
 * names; absent int fields stay 0 and an absent list stays null, so readers of
 * gShareholderOrderFundInfos must allow for null.
 */
package com.evnevex.guide.user.data;

import com.google.gson.Gson;

import java.util.List;

public class OrderBonusEntity {
    public int orderBonus;
    public int registerBonus;
    public int orderTotalSize;
    public String orderBonusTip;
    public List<GShareholderOrderFundInfo> gShareholderOrderFundInfos;

    public static class GShareholderOrderFundInfo {

        public String userId;
        public String userName;
        public String orderDesc;
        public int commissionAmount;
        public String avatar;
        public String settleDate;
    }
    public static OrderBonusEntity parse(String json){
        return new Gson().fromJson(json,OrderBonusEntity.class);
    }
}
