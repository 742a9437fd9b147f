/*
 * Turns a JSON object keyed by day into a map of per-day order summaries. getMonthOfOrder walks
 * every top-level key, creates a CalendarOrderEntity for it and calls parse, which reads three
 * flags and, when present, the day's orders. Each order element is turned back into JSON text and
 * given to Order.parse. Any exception stops the walk and is logged, and the days parsed before it
 * are still returned.
 */
package com.evnevex.guide.data.entity;

import com.evnevex.tools.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用来表示当天日期的orders
 */
@NBSInstrumented
public class CalendarOrderEntity {

    public boolean hasOrder;
    /**
     * <b>未来</b>:该日期是否可服务<br>
     * <b>过去</b>:该日期是否有服务过的
     */
    public boolean serviceAble;

    /**
     * 该天是否过去
     */
    public boolean past;


    /**
     * Stays null when the day has no orderList or it is empty, so check for null before iterating.
     */
    public List<Order> orderList;


    /**
     * o must not be null: a day whose value is not an object gives null from optJSONObject, the
     * first optBoolean then throws, and getMonthOfOrder stops there.
     */
    public void parse(JSONObject o) {
        // Each missing flag reads as false.
        this.hasOrder = o.optBoolean("hasOrder");
        this.past = o.optBoolean("past");
        this.serviceAble = o.optBoolean("serviceAble");
        JSONArray array = o.optJSONArray("orderList");
        if (array != null && array.length() > 0) {
            orderList = new ArrayList<Order>();
            for (int i = 0; i < array.length(); ++i) {
                Order order = new Order();
                JSONObject orderObj = array.optJSONObject(i);
                // Order.parse takes JSON text, so the element is serialised back to a string; the
                // object it returns is the one stored.
                order = order.parse((orderObj instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString(orderObj) : orderObj.toString());
                orderList.add(order);
            }
        }
    }

    /**
     * 解析给定月份的所有的有订单的天数
     */
    public static HashMap<String, CalendarOrderEntity> getMonthOfOrder(String data) {
        HashMap<String, CalendarOrderEntity> map = new HashMap<String, CalendarOrderEntity>();
        try {
            JSONObject o = NBSJSONObjectInstrumentation.init(data);
            Iterator<String> ito = o.keys();
            while (ito.hasNext()) {
                String day = ito.next();
                CalendarOrderEntity entity = new CalendarOrderEntity();
                entity.parse(o.optJSONObject(day));
                map.put(day, entity);
            }
        } catch (Exception e) {
            Logger.error("订单日历解析异常");
        }
        return map;
    }

}
