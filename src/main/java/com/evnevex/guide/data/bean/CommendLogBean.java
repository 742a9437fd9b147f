/*
 * Holds totals and a detail list read from JSON by Gson; parse returns a new instance and leaves
 * the one it is called on unchanged.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.util.List;

public class CommendLogBean {

    private int totalPerson;
    private int totalAmount;

    private List<CommendDetailBean> detailList;

    public CommendLogBean parse(String json) {
        Gson gson = new Gson();
        // this.getClass() makes a subclass instance parse into its own type; empty input gives
        // null.
        return gson.fromJson(json, this.getClass());
    }

    public int getTotalPerson() {
        return totalPerson;
    }
    public int getTotalAmount() {
        return totalAmount;
    }

    public List<CommendDetailBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<CommendDetailBean> detailList) {
        this.detailList = detailList;
    }
}
