/*
 * Holds a lightweight order summary in public fields, filled from a JSON string by Gson matching
 * field names.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

public class SimpleOrder {
    public String orderNo;//订单号
    public int halfDaily;
    public String startAddress;//出发地点
    public String dailySec;
    public String serviceTimeStr;
    public String serviceTime;//开始时间
    public String serviceEndTime;//结束时间
    public String serviceCityName;//服务城市
    public String serviceEndCityname;//目的城市
    public int orderType;
    public String totalDays;
    public int hbcOrder;
    public String userName;
    public int isClaIndustry;//如果是1的话识别为超巴

    public static SimpleOrder newInstance(String info){
        // Builds a new Gson on each call; malformed JSON makes Gson throw, and nothing here
        // catches it.
        Gson gson = new Gson();
        SimpleOrder simpleOrder = gson.fromJson(info, SimpleOrder.class);
        return simpleOrder;
    }
}
