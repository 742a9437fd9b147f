/*
 * Holds the distribution entry status with three per-order-type sub-statuses, filled by Gson.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

public class FxStatusInfo {
    public int userActivity; // 0：未开启  1：开启
    public int commission; // 页面顶部引导提示，不为0是有提示
    public String gResaleTip;
    public SubStatusInfo transfer; // 送机
    public SubStatusInfo pickup; // 接机
    public SubStatusInfo peruse; // 包车

    public static class SubStatusInfo {
        public String orderNo;
        public int orderType;
        public int twoTransferOrderStatus; // -1:不显示入口  1:优惠入口  2:订单分享入口
        public String twoTransferOrderStatusName; // 入口按钮名
    }

    /**
     * Unlike FxOrderCoupon.newInstance, this neither catches parse errors nor replaces a null
     * result, so callers may get null.
     */
    public static FxStatusInfo newInstance(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, FxStatusInfo.class);
    }
}
