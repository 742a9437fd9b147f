/*
 * Builds a calendar day's order list from JSON by hand. Each entry of sortedOrders becomes one of
 * three order types, chosen by its hbcOrder code, and the array's order is kept. The resulting
 * list holds mixed types, so readers must check each element's class before using it.
 */
package com.evnevex.guide.data.entity;

import com.evnevex.guide.data.bean.EventBean;
import com.evnevex.guide.data.bean.SelfOrder;
import com.evnevex.guide.data.bean.SimpleOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日历订单列表出参
 */
public class CalendarOrderListEntity {

    /**
     * getCalendarOrderListEntity never fills guideId or serviceDate, so both stay null on the
     * object it returns.
     */
    public String guideId;
    public String serviceDate;
    public List<Object> sortedOrders;

    public static CalendarOrderListEntity getCalendarOrderListEntity(String json) {
        CalendarOrderListEntity calendarOrderListEntity = new CalendarOrderListEntity();
        // Created before parsing, so the list is empty rather than null when the JSON is invalid
        // or has no sortedOrders.
        calendarOrderListEntity.sortedOrders = new ArrayList<>();// 初始化
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("sortedOrders");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    // A missing hbcOrder reads as 0, and any code other than 1, 2 or 3 is skipped;
                    // for example, codes 1, 3, 5 yield a SimpleOrder followed by an EventBean.
                    int hbcOrder = object.optInt("hbcOrder");
                    // 按 hbcOrder 类型解析为对应的订单对象
                    switch (hbcOrder) {
                        case 1:
                            calendarOrderListEntity.sortedOrders.add(SimpleOrder.newInstance(object.toString()));
                            break;
                        case 2:
                            calendarOrderListEntity.sortedOrders.add(SelfOrder.newInstance(object.toString()));
                            break;
                        case 3:
                            calendarOrderListEntity.sortedOrders.add(EventBean.newInstance(object.toString()));
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, but entries added before it stay in the list that is
            // returned.
            e.printStackTrace();
        }
        return calendarOrderListEntity;
    }
}
