/*
 * Holds one journey's detail as public fields on top of JourneyPOA's showTypeName, plus item and
 * label lists and two optional JourneyAirPOAImpl modules. It is Serializable so it can be passed
 * whole, and its nested item, label and air types are Serializable too. JourneyPOA is not
 * Serializable, so showTypeName is not written and comes back null after Java deserialization.
 */
package com.evnevex.guide.data.entity;

import java.io.Serializable;
import java.util.List;

public class JourneyDetailPOAImpl extends JourneyPOA implements Serializable{
    public int type; // 订单类型 参见JourneyType
    public int startCityId;// 出发城市id
    public int cityId; // 目的城市id
    public String startCityName; // 出发城市
    public String cityName; // 目的城市
    public String serviceTimeStr;// 服务时间
    public String typeName;// 订单类型标志   接机：接/皇包车：皇/送机：送
    public String description; // 当日行程标题
    public String remark;  //司导端显示推广语

    public int isHalfDaily; // 半日包车

    public String totalHours;// 总用时

    /*************** 服务行程模块 ***************/
    public List<JourneyDetailPOAItem> itemList;// 接送机-显示停留点, 司导端半日包车，一日包车显示包车明细

    /**
     * A boolean, so it reads false when the JSON omits it.
     */
    public boolean hasDetailUrl;

    /****************** 接送机模块  ******************/
    public String startAddress;// 出发地
    public String destAddress;// 目的地
    public String startAddressPoi;// 出发地经纬度
    public String destAddressPoi;// 目的地经纬度
    public String startAddressDetail;// 出发地详细
    public String destAddressDetail;// 目的地详细

    /******************* 一日包车模块 ******************/
    public String stayCityInfo;// 停留城市，包车显示停留城市，如“徐水-苏州”

    /****************** 标签模块 ******************/
    public String labelsStr;
    /**
     * Filled only from its own key and never derived from labelsStr, so the two can differ.
     */
    public List<JourneyDetailLabel> labels;

    /****************** 模块 ******************/
    public JourneyAirPOAImpl pickup;
    /**
     * Like pickup, this is null when its key is absent, so callers must check it before reading
     * its fields.
     */
    public JourneyAirPOAImpl transfer;

    public static class JourneyDetailPOAItem implements Serializable{
        public String hours;   // 计费时间
        public String description; // 出发地
    }

    public static class JourneyDetailLabel implements Serializable {
        public int type; // 消费方式:0线下；1线上
        public String name; // 消费名称
    }
}
