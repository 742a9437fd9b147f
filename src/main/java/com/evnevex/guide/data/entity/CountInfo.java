/*
 * Carries the guide's order and message counters, parsed from JSON by Gson. parse builds and
 * returns a fresh object of the runtime class and leaves the receiver untouched, so use its
 * result, not the object it was called on. Every count is 0 when its key is missing or null.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

public class CountInfo {
    /**
     * newOrderCount and unreadTotal are public but also have accessors; both ways read and write
     * the same field.
     */
    public int newOrderCount; // 新订单数
    private int toBeSettledOrderCount; // 「待接单」订单数量
    private int deliverCount; // 「待服务」订单数量
    private int servicingOrderCount; // 「进行中」订单数量
    private int serviceSum; // 「累计服务」订单数量
    private int finishedOrderCount; // 累计完成订单数
    private int cancelledOrderCount; // 累计取消订单数
    private int readInterval; // 已读提示间隔s
    public int unreadTotal; // 未读消息总数

    /**
     * Public with no accessor, so callers read the field directly.
     */
    public int orderBonus;//新订单赏金

    /**
     * Example: parse("{\"deliverCount\":2}") returns an object whose deliverCount is 2 and whose
     * other counts are all 0.
     */
    public CountInfo parse(String json) {
        return new Gson().fromJson(json, this.getClass());
    }

    public int getNewOrderCount() {
        return newOrderCount;
    }

    public void setNewOrderCount(int newOrderCount) {
        this.newOrderCount = newOrderCount;
    }

    public int getUnreadTotal() {
        return unreadTotal;
    }

    public void setUnreadTotal(int unreadTotal) {
        this.unreadTotal = unreadTotal;
    }

    public int getToBeSettledOrderCount() {
        return toBeSettledOrderCount;
    }

    public void setToBeSettledOrderCount(int toBeSettledOrderCount) {
        this.toBeSettledOrderCount = toBeSettledOrderCount;
    }

    public int getDeliverCount() {
        return deliverCount;
    }

    public void setDeliverCount(int deliverCount) {
        this.deliverCount = deliverCount;
    }

    public int getServiceSum() {
        return serviceSum;
    }

    public void setServiceSum(int serviceSum) {
        this.serviceSum = serviceSum;
    }

    public int getFinishedOrderCount() {
        return finishedOrderCount;
    }

    public void setFinishedOrderCount(int finishedOrderCount) {
        this.finishedOrderCount = finishedOrderCount;
    }

    public int getCancelledOrderCount() {
        return cancelledOrderCount;
    }

    public void setCancelledOrderCount(int cancelledOrderCount) {
        this.cancelledOrderCount = cancelledOrderCount;
    }

    public int getReadInterval() {
        return readInterval;
    }

    public void setReadInterval(int readInterval) {
        this.readInterval = readInterval;
    }

    public int getServicingOrderCount() {
        return servicingOrderCount;
    }

    public void setServicingOrderCount(int servicingOrderCount) {
        this.servicingOrderCount = servicingOrderCount;
    }
}
