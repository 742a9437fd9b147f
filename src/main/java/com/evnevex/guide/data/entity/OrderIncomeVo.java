/*
 * Income summary with counts and a list of per-order income rows, filled by Gson through the
 * static parse. Each row extends the list-order bean and reports its orderIncomeType as its item
 * type, so a multi-type adapter can pick a layout per row, with CAR_ORDER and HOTEL_ORDER as the
 * named values.
 */
package com.evnevex.guide.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.evnevex.guide.data.bean.SimpleListOrderBean;

import java.util.List;

public class OrderIncomeVo {

    public int incomeSize;
    public int orderIncomeNum;
    public int otherIncomeNum;
    public List<OrderIncome> orderIncome;

    public static OrderIncomeVo parse(String jsonStr) {
        return new Gson().fromJson(jsonStr, OrderIncomeVo.class);
    }

    public static class OrderIncome extends SimpleListOrderBean implements MultiItemEntity {

        public static final int CAR_ORDER = 1;
        public static final int HOTEL_ORDER = 2;

        public int orderIncomeType; //1包车,2入住
        public String orderTypeName;
        public String orderStatusName;
        public int guideIncome;
        public List<String> hotelInfo;

        @Override
        public int getItemType() {
            return orderIncomeType;
        }
    }
}
