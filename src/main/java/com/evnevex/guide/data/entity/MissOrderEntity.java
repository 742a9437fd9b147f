package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * One page of the orders the guide missed, with a summary of what was missed.
 */
public class MissOrderEntity {
    public long totalSize;
    public List<Order> resultBean;
    public MissedInfo missedInfo;

    public static MissOrderEntity getMissOrderEntity(String json) {
        return new Gson().fromJson(json, MissOrderEntity.class);
    }

    public static class MissedInfo {
        public double missedMoney;
        public int missedTotal;
        public int unDealMissed;
        public int unreadMissed;
    }
}
