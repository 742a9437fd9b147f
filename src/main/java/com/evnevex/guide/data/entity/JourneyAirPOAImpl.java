package com.evnevex.guide.data.entity;

import com.evnevex.guide.data.bean.OrderAirPortInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable because it is held inside JourneyDetailPOAImpl, which is itself Serializable;
 * without it, serializing the parent fails.
 */
public class JourneyAirPOAImpl extends JourneyPOA implements Serializable{
    public String serviceTimeStr;// 服务时间
    public String typeName;// 订单类型标志   接机：接/皇包车：皇/送机：送

    /******************* 接送机模块******************/
    public String startAddress;// 出发地
    public String destAddress;// 目的地
    public String startAddressPoi;// 出发地经纬度
    public String destAddressPoi;// 目的地经纬度
    public String startAddressDetail;// 出发地详细
    public String destAddressDetail;// 目的地详细
    public String flightNo;// 航班号
    /**
     * Stored as float; the unit is whatever the server sends.
     */
    public float distance;// 两点距离
    public int expectedCompTime;// 预计到达时间

    /******************* 订单列表接送机模块******************/
    public String flightBrandSign;// 航空公司
    public int isCheckin;// 是否已值机

    /**
     * ArrayList rather than List so the declared type stays a concrete collection;
     * OrderAirPortInfo must also be Serializable, or serializing this object fails.
     */
    public ArrayList<OrderAirPortInfo> airportExtends;//航站楼


}
