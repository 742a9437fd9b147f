/*
 * Income summary whose rows are non-order incomes, each with a name, order number, amount and
 * account time, filled by Gson from JSON through the static parse.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

public class OtherIncomeVo {

    public int incomeSize;
    public int orderIncomeNum;
    public int otherIncomeNum;
    public List<OtherIncome> otherIncome;

    public static OtherIncomeVo parse(String jsonStr) {
        return new Gson().fromJson(jsonStr, OtherIncomeVo.class);
    }

    public static class OtherIncome {

        public String incomeName;
        public String orderNo;
        public int guideIncome;
        public String accountTime;
    }

}
