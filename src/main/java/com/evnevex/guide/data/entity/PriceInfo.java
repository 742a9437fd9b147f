/*
 * Models a price quote response that Gson builds from JSON in one call: a list of per-car quotes,
 * the extra-service prices, guide surcharge percentages and several int flags. The nested static
 * classes map the nested JSON objects and arrays by field name. No field carries a rename
 * annotation, so each public field name must match its JSON key. Missing keys leave numbers at 0,
 * booleans false, and objects or lists null.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

public class PriceInfo {

    public List<QuoteVo> cars;
    public boolean supportBanner;// 展示根据车型推荐的banner
    public boolean supportChildseat;// 展示儿童座椅
    public AdditionalServicePriceVo additionalServicePrice;
    public double distance;// 里程
    public List<PriceGuideFloatVo> guideFloats;// 向导浮动
    public int timeNotReachFlag;// 1：意味着发车时间不足,弹框提醒,确认下单
    public int timeNotReachMsg;
    public int guideFloatSwitch;// 1：意味着显示向导浮动
    public int enableLocal; //无车时:1为不提供接送机给本地用户，0：提供
    public int estTime;
    public int serviceWay; //服务方式
    public int noneCarsState;
    public String noneCarsReason; // 多车型  -  提示

    /**
     * Builds a fresh Gson on each call. A null or empty string yields null, and malformed JSON
     * throws Gson's JsonSyntaxException instead of returning null.
     */
    public static PriceInfo newInstance(String jsonData) {
        return new Gson().fromJson(jsonData, PriceInfo.class);
    }

    public static class QuoteVo {

        public String carDesc;
        public String carIntroduction;
        public long carId;
        public double price;
        public double originPrice;
        public String pricemark;
        public String payDeadline;
        public List<String> carPictures;
        public String models;
        public boolean isCheck;
        public int seatType;// 座位类型，0：未设置，1：经济型，2：舒适型
        public int seatCategory;// 座位类型
        public String urgentCutdownTip;// 紧急弹窗情况下，倒计时副说明
        public double currencyRate;// 货币兑换人民币比例
        public String currency;// 货币类型
        public double localPrice;// 本地接送机基础价格
        public double checkInPrice;// 提前入住价格
        public double localCheckInPrice;// 本地接送机提前入住价格
        public int capOfLuggage;// 行李数量
        public int capOfPerson;// 载客数量
        public int urgentFlag;
        public int special;//特殊 1：需要展示，0：不展示
        public GuideCar guideCar;
        public double overChargePerHour;// 向导小时费
        public int carType;// 车型
    }

    public static class PriceGuideFloatVo {
        public double floatPercent;//向导溢价百分比
    }

    public static class AdditionalServicePriceVo {
        public double checkInPrice;// 提前入住
        public double childSeatPrice1;// 安全座椅,小于等于3
        public double childSeatPrice2;// 安全座椅,大于3
        public double pickupSignPrice;
    }
}
