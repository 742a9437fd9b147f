/*
 * Carries the guide's appeal on an order: whether one exists, the note, the proof pictures and the
 * handling log as ComplainLogBean steps. The note and pictures can be replaced, but the existence
 * flag and the log are read-only.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * The guide's appeal of an order: whether one was filed, its note, its photos and its log.
 */
public class GuideComplainBean {
    /**
     * Defaults to false, so a response without this key reads as no appeal.
     */
    private boolean exist;
    private String remark;
    /**
     * Uses OrderVoucherPicsBean, unlike DeductedDetail, which uses ServiceVoucherPics for a field
     * of the same name.
     */
    private List<OrderVoucherPicsBean> serviceVoucherPics;
    private List<ComplainLogBean> logs;

    /**
     * Returns a new object built by Gson and does not change this one; the result is null for
     * empty JSON.
     */
    public GuideComplainBean parse(String json) {
        return new Gson().fromJson(json, GuideComplainBean.class);
    }

    public boolean isExist() {
        return exist;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<OrderVoucherPicsBean> getServiceVoucherPics() {
        return serviceVoucherPics;
    }

    public void setServiceVoucherPics(List<OrderVoucherPicsBean> serviceVoucherPics) {
        this.serviceVoucherPics = serviceVoucherPics;
    }

    public List<ComplainLogBean> getLogs() {
        return logs;
    }
}
