package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

/**
 * An own order (entered by the guide) in a calendar day's list (hbcOrder 2).
 */
public class SelfOrder {
    public String orderNo;
    public int orderType;       // 1 pickup, 2 send, 3 daily charter, 4 single transfer
    public String serviceTime;  // yyyy-MM-dd HH:mm:ss
    public String serviceEndTime;
    public String userName;
    public int hbcOrder;

    public static SelfOrder newInstance(String json) {
        return new Gson().fromJson(json, SelfOrder.class);
    }
}
