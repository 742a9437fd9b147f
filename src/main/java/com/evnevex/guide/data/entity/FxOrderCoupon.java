/*
 * Holds distribution coupon fields filled by Gson, with a factory that never returns null.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

// 拉取分销优惠券信息
public class FxOrderCoupon {
    public String couponId;
    public double couponDiscount; // 优惠券折扣
    public double actualPrice;
    public String couponCode;
    public String couponType;
    public double meetPrice; // 满多少钱
    public String couponBatchId; // 优惠券对应批次说明
    public String couponBatchName;
    public int status; // 优惠券状态 0:已退回 1:未使用 2:已使用
    public String batchChannel; // 批次渠道：PT:普通店量
    public String createTime;
    public double couponPrice; // 返回为0（忽略）
    public String bindUserId;
    public int bindUserType; // 1：用户与司机  2：渠道
    public String bindDateTime;

    public static FxOrderCoupon newInstance(String json) {
        FxOrderCoupon couponInfo = null;
        try {
            Gson gson = new Gson();
            couponInfo = gson.fromJson(json, FxOrderCoupon.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Malformed JSON is caught, and null or empty input makes Gson return null; both cases
        // yield an empty coupon whose numbers are 0 and strings null, so its status reads 0, the
        // same value as a returned coupon.
        if (couponInfo == null) {
            couponInfo = new FxOrderCoupon();
        }
        return couponInfo;
    }
}
