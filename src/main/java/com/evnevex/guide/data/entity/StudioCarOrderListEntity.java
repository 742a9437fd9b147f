/*
 * Parses an income list with Gson: a total count plus one entry per order.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;
import com.evnevex.guide.data.bean.SimpleListOrderBean;

import java.util.List;

public class StudioCarOrderListEntity {

    public int incomeSize; //收益总笔数
    public List<OrderIncome> orderIncome;

    /**
     * Gson also fills the fields inherited from SimpleListOrderBean, so one JSON object carries
     * both the order data and the income data.
     */
    public static class OrderIncome extends SimpleListOrderBean {
        public int guideIncome;
        public String orderTypeName;
        public String orderStatusName;
    }

    public static StudioCarOrderListEntity parse(String jsonData) {
        return new Gson().fromJson(jsonData, StudioCarOrderListEntity.class);
    }
}
