/*
 * Plain holder for one sub-order's route, flight, traveller and timing details, with a getter and
 * setter for most fields. Most values, including day counts and yes/no flags, are kept as Strings.
 * Three getters add logic: getDestAddress and getFlightArriveTime turn missing text into an empty
 * string, and getOrderType maps the stored numeric code to an OrderType.
 */
package com.evnevex.guide.data.entity;

import android.text.TextUtils;

import com.evnevex.guide.data.bean.PassCities;

import java.util.List;

public class OrderSub {
    private String startAddress;      // 出发地
    private String startAddressDetail;    // 出发点详细地址
    private String destAddress;       // 目的地
    private String destAddressDetail;     // 目的地点详细地址
    private List<String> cityList; //服务城市
    private String totalDays;         // 用车天数
    /**
     * Stored as the raw code string. Read it through getOrderType, which maps it.
     */
    private String orderType;  //接机：1；送机：2；包车：3；
    private String flightNo;        // 航班号
    /**
     * These two flags are held as the text "1" or "0", unlike the int flags of the same names in
     * OrderTags, so compare them with equals rather than numerically.
     */
    private String isFlightSign;    // 是否航班定制 1=是 0=否
    private String isCheckin;    // 是否入住  1=是 0=否
    private List<Travel> journeyList;  //出行人相关 证件号 航班号 登机时间等
    private String journeyFilePath; //航班等文件
    private String journeyH5Url; //订单跟踪链接
    private String serviceTimeStr;    // 服务时间（字符串）
    private String flightArriveTime;	    // 接送机 航班降落日期
    private String flightArriveTimeStr;	//	接送机 航班降落时间
    private String flightDestName;//	送点/接点名称

    private String servcieEndTimeStr; //  订单结束时间（字符串）
    private List<PassCities> passCities; //途经城市
    private String orderNo;    // 整体订单号

    private String flightAirportName; //接送机专用 起飞机场
    private String totalDaysFloat; //可浮动天数

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartAddressDetail() {
        return startAddressDetail;
    }

    public void setStartAddressDetail(String startAddressDetail) {
        this.startAddressDetail = startAddressDetail;
    }

    public String getDestAddress() {
        // Null and empty both come back as "", so callers can display or concatenate the result
        // without a null check. The stored field is left as it was.
        if (TextUtils.isEmpty(destAddress)) {
            return "";
        }
        return destAddress;
    }

    public String getFlightArriveTime() {
        // A null field is replaced by "" and the replacement is stored, so after the first call
        // the field itself is no longer null. getDestAddress instead leaves its field untouched.
        if (flightArriveTime==null){
            flightArriveTime = "";
        }
        return flightArriveTime;
    }

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }

    public String getDestAddressDetail() {
        return destAddressDetail;
    }

    public void setDestAddressDetail(String destAddressDetail) {
        this.destAddressDetail = destAddressDetail;
    }

    public String getFlightArriveTimeStr() {
        return flightArriveTimeStr;
    }

    public void setFlightArriveTimeStr(String flightArriveTimeStr) {
        this.flightArriveTimeStr = flightArriveTimeStr;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public OrderType getOrderType() {
        // Matches the stored string exactly: "1" gives PICKUP, "2" SEND, "4" RENT, "5" LINENT,
        // "888" COMPOSE and "900" PACKAGE_ORDER. Every other string, including "3" and codes with
        // spaces or leading zeros such as "01", falls to DAILY.
        switch (orderType) {
            case "1":
                return OrderType.PICKUP; // 接机
            case "2":
                return OrderType.SEND; // 送机
            case "4":
                return OrderType.RENT; // 自由行租车
            case "5":
                return OrderType.LINENT; // 固定线路租车
            case "888":
                return OrderType.COMPOSE; // 复合订单
            case "900":
                return OrderType.PACKAGE_ORDER; // 总包
            default:
                return OrderType.DAILY; // 包车
        }
    }

    /**
     * Stores the code unchecked. It is interpreted only when getOrderType reads it, so a value
     * outside the known codes shows up there as DAILY.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Day count kept as text. Nothing here checks that it is numeric.
     */
    public String getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(String totalDays) {
        this.totalDays = totalDays;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getServiceTimeStr() {
        return serviceTimeStr;
    }

    public void setServiceTimeStr(String serviceTimeStr) {
        this.serviceTimeStr = serviceTimeStr;
    }

    public String getServcieEndTimeStr() {
        return servcieEndTimeStr;
    }

    public void setServcieEndTimeStr(String servcieEndTimeStr) {
        this.servcieEndTimeStr = servcieEndTimeStr;
    }

    public List<PassCities> getPassCities() {
        return passCities;
    }

    public void setPassCities(List<PassCities> passCities) {
        this.passCities = passCities;
    }

    public String getIsFlightSign() {
        return isFlightSign;
    }

    public void setIsFlightSign(String isFlightSign) {
        this.isFlightSign = isFlightSign;
    }

    public String getIsCheckin() {
        return isCheckin;
    }

    public void setIsCheckin(String isCheckin) {
        this.isCheckin = isCheckin;
    }

    public List<Travel> getJourneyList() {
        return journeyList;
    }

    public void setJourneyList(List<Travel> journeyList) {
        this.journeyList = journeyList;
    }

    public String getJourneyFilePath() {
        return journeyFilePath;
    }

    public void setJourneyFilePath(String journeyFilePath) {
        this.journeyFilePath = journeyFilePath;
    }

    public String getJourneyH5Url() {
        return journeyH5Url;
    }

    public void setJourneyH5Url(String journeyH5Url) {
        this.journeyH5Url = journeyH5Url;
    }

    public String getTotalDaysFloat() {
        return totalDaysFloat;
    }

    public void setTotalDaysFloat(String totalDaysFloat) {
        this.totalDaysFloat = totalDaysFloat;
    }

    public String getFlightAirportName() {
        return flightAirportName;
    }

    public void setFlightAirportName(String flightAirportName) {
        this.flightAirportName = flightAirportName;
    }

    public String getFlightDestName() {
        return flightDestName;
    }

    public void setFlightDestName(String flightDestName) {
        this.flightDestName = flightDestName;
    }
}
