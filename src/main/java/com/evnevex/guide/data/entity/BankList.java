/*
 * Holds a page of Finance entries with a total size and two text fields, filled by Gson; parse
 * returns a new object and leaves this one unchanged.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

public class BankList {
    public List<Finance> resultBean;
    public int totalSize;
    public String activityTip;
    public String recommend;

    public BankList parse(String json) {
        return new Gson().fromJson(json, this.getClass());
    }
}
