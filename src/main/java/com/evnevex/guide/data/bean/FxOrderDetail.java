package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class FxOrderDetail implements Serializable {
    public int orderStatus;
    public int isCheckIn;
    public String orderTypeName;//订单类型名称
    public String userName;//乘客姓名
    public String userMobile;//乘客手机
    public String userWechat;
    public String userAreaCode;
    public String orderNo;//订单号
    public String startAddress;
    public String startAddressDetail;
    public String destAddress;
    public String destAddressDetail;
    public String serviceStartTimeStr;//预定用车时间
    public List<String> serviceTag;
    public String payUrl;//pay链接
    public String orderDetailUrl;//订单详情的链接
    public String flightNo;//航班信息
    public String flightArriveTime;//航班信息
    public String flightFlyTime;//航班信息
    public int adultNum;//成人数
    public int childNum;
    public Double basePrice;//直接报价的金额
    public Double originalPrice;//查价的金额
    public Double discountedPrice;//优惠后金额
    public Double checkInPrice;//候机费
    public Double priceFlightBrandSign;//接机牌费用
    public Double priceChildSeat;//儿童座椅
    public Double reducePrice;//折扣
    public String couponName;//优惠券名称


    public String flightBrandSign;
    public int resaleOrderType;
    public int isFlightSign;//是否需要接机牌
    public int childSeatNum;//是否需要儿童座椅
    public String accountMobile;//fx手机号
    public String accountNickName;//fx昵称
    public String twoTransferOrderStatusName;//订单状态
    public int twoTransferOrderStatus;
    public int orderType;
    public String systemIncomeContent;
    public int systemIncomePrice;
    public int activityUser;//是否活动用户
    public int commission;//提成
    public int totalPrice;//总价
    public Long payDeadLineSecond;

    public String sourceData;

    /**
     * Returns a new instance and leaves this one untouched; the raw JSON is kept in sourceData so
     * the original payload can be read later.
     */
    public FxOrderDetail paser(String json) {
        Gson gson = new Gson();
        FxOrderDetail fxOrderInfo = gson.fromJson(json, this.getClass());
        // Gson returns null for empty input, so an empty instance is used in that case.
        if (fxOrderInfo == null) {
            fxOrderInfo = new FxOrderDetail();
        }
        fxOrderInfo.sourceData = json;
        return fxOrderInfo;
    }
}
