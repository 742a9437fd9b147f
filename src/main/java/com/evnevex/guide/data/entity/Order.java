/*
 * Holds the full detail of one order as Gson maps it from a JSON answer, on top of the list-level
 * fields it inherits from SimpleListOrderBean. parse is the entry point: it builds a fresh object
 * of the receiver's runtime class, reverses the per-day surcharges so undated ones come last, and
 * hands the traveller list to Travel.classify before returning. isWaiting, isRunningg and
 * isFinishing read the inherited order status to tell which stage the order is in. Most other
 * members are getters over received values, and the nested static classes mirror sub-objects of
 * the same answer and carry no logic.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.evnevex.guide.data.bean.ContractInfo;
import com.evnevex.guide.data.bean.GuidePoiBean;
import com.evnevex.guide.data.bean.OrderAirPortInfo;
import com.evnevex.guide.data.bean.OrderGuestBean;
import com.evnevex.guide.data.bean.OrderVoucherPicsBean;
import com.evnevex.guide.data.bean.SimpleListOrderBean;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order extends SimpleListOrderBean {

    public static final String ORDER_CHANGED_ACTION = "com.evnevex.guide.order.calendar.changed_action";
    public static final String KEY_ORDER_DATA = "key_order_data";
    public static final String KEY_ORDER_DATA_UPDATE_WITH_LOCAL = "key_order_data_update_with_local";

    /**
     * Gson matches JSON keys to these field names exactly as written, because new Gson() uses no
     * naming policy, so renaming a field makes it stay null or zero after parse unless a
     * SerializedName keeps the old key.
     */
    private boolean arriveEnable; // 可否点我已到达
    private List<JourneyJob> jobList;

    private String userId;          //用户id
    private List<DayPriceInfo> additionalCostDetails; //每日加款
    private String serviceCityId;
    private String serviceAddressTel;  //服务电话
    private String type;
    private int complexType;
    public int userExpectStatus;
    public int packetOrderPopStatus; // 1打开
    private String serviceAreaCode;
    private String userRemark;
    private String serviceTimeStr;  //服务时间
    private String carName;            //车型名称
    private String carLinsenceNo;   //车牌
    private String carModelId;      //车型id
    public String cUrl; //补填车辆链接
    private int cancelType;
    private int floatId; //浮动价格id
    private String carId;           //车id
    private String carBrandName;    //车型品牌
    private String carTypeAndSeatInfo;   //车型及座位信息 e.g `7座 比亚迪秦`
    private int serviceCountryId; //服务国家id
    private List<Integer> floatPriceList; //浮动价格
    private List<FloatPriceRule> floatPriceRuleList;

    private String allocatGno;

    /**
     * The JSON key airportExtends fills this list, so the Java name can change freely as long as
     * the annotation keeps the key.
     */
    @SerializedName("airportExtends")
    private ArrayList<OrderAirPortInfo> orderAirPortInfos;

    private JourneyDetail journeyDetail; //所有行程
    private String journeyFilePath; //行程文件路径
    private List<Travel> journeyList;   //出行人 集合

    private String startAddressDetail;//接地点类型 地址+详细地址
    private String destAddressDetail; //送地点类型 地址+详细地址
    private String startAddressPoi;
    private String destAddressPoi;

    private List<GuidePoiBean> guidePoiList;  //服务途经城市
    private TipsInfo tipsInfo; //标签tips
    private OrderFeeInfo feeInfo;//费用相关
    private String csRemark;     //客服备注
    public GroupClapart groupClapart;
    private ContractInfo contractInfo; //租车合同信息
    private OrderCancelInfo cancelInfo; //取消原因
    private OrderTags tags;   //标签集合

    private Letter imInfo; //IM 相关
    public GuidePriceSpan guidePriceSpan; //加价相关
    private String guideCarInfo; //司导补填车辆信息

    public int showOrderServicePanel; // >0 显示订单服务面板
    public String orderServicePanelTime; // 服务面板显示时间
    public String optimumContactTime; // 联系客人的最佳时间
    public String showUserInfoTime; // 显示用户信息的时间

    public FlightDynamicInfoVo flightDynamicInfoVo; //航班信息卡片

    public String ydjCS; //是否显示预约单客户阶段
    /**
     * Nested orders of the same class that Gson fills directly, so their surcharge lists are not
     * reordered and their journey lists are not classified the way parse does for the top-level
     * order.
     */
    public List<Order> packageSubOrderDetailList;//总包--下属订单列表

    private OrderPassengerInfo passengerInfo;

    private String flightNo;//航班号，用于获取航班状态

    private OrderPrice priceInfo;

    /**
     * Filled from the JSON key carpoolSubOrderList.
     */
    @SerializedName("carpoolSubOrderList")
    private List<CarpoolSubOrder> carpoolSubOrders;

    private List<GuideCar> guideCars;

    public String title;

    public List<Integer> getFloatPriceList() {
        return floatPriceList;
    }

    public int getFloatId() {
        return this.floatId;
    }

    public List<JourneyJob> getJobList() {
        return jobList;
    }

    public String getServiceCityId() {
        return serviceCityId;
    }

    /**
     * Leaves this instance untouched and uses this.getClass() only so that a subclass instance
     * yields an object of that subclass. After Gson fills the new object, the surcharge list is
     * replaced by the reordered copy from sortDayPriceInfo, which is never null, so a missing
     * additionalCostDetails key comes back as an empty list. The journey list, which may be null,
     * then goes to Travel.classify. Callers must use the returned object, not the receiver.
     */
    public Order parse(String jsonStr) {
        Order order = new Gson().fromJson(jsonStr, this.getClass());
        List<DayPriceInfo> additionalCostDetails = order.getAdditionalCostDetails();
        order.setAdditionalCostDetails(sortDayPriceInfo(additionalCostDetails));
        Travel.classify(order.getJourneyList());
        return order;
    }

    /**
     * True for ARRIVED, PICKED_UP and STROKE_END, and false when the status is null. STROKE_END
     * also makes isFinishing true, so an order at that stage counts as both.
     */
    public boolean isRunningg() {
        if (getOrderStatus() == null) {
            return false;
        }
        return getOrderStatus() == OrderState.ARRIVED || getOrderStatus() == OrderState.PICKED_UP
                || getOrderStatus() == OrderState.STROKE_END;
    }

    /**
     * Package-private, but Gson still fills it by reflection. Read it through
     * getTradeOrderRecommend.
     */
    FxOrderRecommend tradeOrderRecommend;

    public FxOrderRecommend getTradeOrderRecommend() {
        return tradeOrderRecommend;
    }

    /**
     * Recommendation block of the answer, with every field public and filled by Gson.
     */
    public static class FxOrderRecommend {
        public String title;
        public String detail;
        public int recommendOrderType;
        public int commission;
        public String isActivity;//0:不是活动推荐，1：是活动推荐
    }

    /**
     * True once the trip has ended and the extra fees are applied (STROKE_END).
     */
    public boolean isFinishing() {
        // Compared by reference with no null check, so a null status simply gives false.
        return getOrderStatus() == OrderState.STROKE_END;
    }

    /**
     * Stays 0.0 when the key is absent, so zero cannot tell an answer without this value from one
     * with nothing applied.
     */
    private double applyFee; // 申请的加价金额
    private FxAdvert fxAdvert; // 服务中展示的广告

    public double getApplyFee() {
        return applyFee;
    }

    public FxAdvert getFxAdvert() {
        return fxAdvert;
    }

    /**
     * Picture and target address of the advert. Both stay null when the block lacks them, and the
     * outer fxAdvert is null when the block itself is absent.
     */
    public static class FxAdvert {
        private String picture;
        private String urlAddress;

        public String getPicture() {
            return picture;
        }

        public String getUrlAddress() {
            return urlAddress;
        }
    }

    /**
     * True only for INITSTATE, AGREE and GET, and false for a null status. This set and the one in
     * isRunningg do not overlap, so a status outside both lists makes both methods return false.
     */
    public boolean isWaiting() {
        if (getOrderStatus() == null) {
            return false;
        }
        return getOrderStatus() == OrderState.INITSTATE || getOrderStatus() == OrderState.AGREE
                || getOrderStatus() == OrderState.GET;
    }

    /**
     * 倒序排列，没有日期的加款单调整到最后
     *
     * @param list
     * @return
     */
    private List<DayPriceInfo> sortDayPriceInfo(List<DayPriceInfo> list) {
        // Walks the input from last to first, so the received order is reversed rather than sorted
        // by date. Entries whose daily date is empty go to a second list that is appended at the
        // end, keeping their own reversed order. Example: [A dated, B undated, C dated, D undated]
        // gives [C, A, D, B]. A null or empty input yields a new empty list, never null, and the
        // input list itself is not modified.
        List<DayPriceInfo> sortLists = new ArrayList<>();
        List<DayPriceInfo> orderTypeLists = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                DayPriceInfo priceInfo = list.get(i);
                if (StringUtils.isEmpty(priceInfo.getDailyDate())) {
                    orderTypeLists.add(priceInfo);
                } else {
                    sortLists.add(priceInfo);
                }
            }
            sortLists.addAll(orderTypeLists);
        }
        return sortLists;
    }

    public ArrayList<OrderAirPortInfo> getOrderAirPortInfos() {
        return orderAirPortInfos;
    }


    public OrderPrice getPriceInfo() {
        return priceInfo;
    }

    public List<DayPriceInfo> getAdditionalCostDetails() {
        return additionalCostDetails;
    }

    public void setAdditionalCostDetails(List<DayPriceInfo> additionalCostDetails) {
        this.additionalCostDetails = additionalCostDetails;
    }

    public String getDestAddressDetail() {
        return destAddressDetail;
    }

    public String getDestAddressPoi() {
        return destAddressPoi;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getServiceAddressTel() {
        return serviceAddressTel;
    }

    public String getServiceAreaCode() {
        return serviceAreaCode;
    }

    public String getStartAddressDetail() {
        return startAddressDetail;
    }

    public String getStartAddressPoi() {
        return startAddressPoi;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public String getFlightBrandSign() {
        return flightBrandSign;
    }

    public String getCarTypeAndSeatInfo() {
        return carTypeAndSeatInfo;
    }

    public ContractInfo getContractInfo() {
        return contractInfo;
    }

    public String getCsRemark() {
        return csRemark;
    }

    public OrderPassengerInfo getPassengerInfo() {
        return passengerInfo;
    }

    public String getServiceTimeStr() {
        return serviceTimeStr;
    }

    public void setServiceTimeStr(String serviceTimeStr) {
        this.serviceTimeStr = serviceTimeStr;
    }

    public String getJourneyFilePath() {
        return journeyFilePath;
    }

    public void setJourneyFilePath(String journeyFilePath) {
        this.journeyFilePath = journeyFilePath;
    }

    public List<Travel> getJourneyList() {
        return journeyList;
    }

    public TipsInfo getTipsInfo() {
        return tipsInfo;
    }

    public OrderFeeInfo getFeeInfo() {
        return feeInfo;
    }

    public Letter getImInfo() {
        return imInfo;
    }

    public List<CarpoolSubOrder> getCarpoolSubOrders() {
        return carpoolSubOrders;
    }

    public List<GuideCar> getGuideCars() {
        return guideCars;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarLinsenceNo() {
        return carLinsenceNo;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    /**
     * Creates and stores an empty OrderTags when the answer had none, so callers always get an
     * object whose flags read 0 or false. The created instance is kept, so later calls return the
     * same one.
     */
    public OrderTags getTags() {
        if (null == tags) {
            tags = new OrderTags();
        }
        return tags;
    }

    /**
     * Boxes the primitive field, so the result is never null and is false when the key was absent.
     */
    public Boolean getArriveEnable() {
        return arriveEnable;
    }

    public String getAllocatGno() {
        return allocatGno;
    }

    public OrderCancelInfo getCancelInfo() {
        return cancelInfo;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public int getServiceCountryId() {
        return serviceCountryId;
    }

    public List<FloatPriceRule> getFloatPriceRuleList() {
        return floatPriceRuleList;
    }

    public int getComplexType() {
        return complexType;
    }

    public int getCancelType() {
        return cancelType;
    }

    public List<GuidePoiBean> getGuidePoiList() {
        return guidePoiList;
    }

    public ArrayList<OrderVoucherPicsBean> getServiceVoucherPics() {
        return serviceVoucherPics;
    }

    public void setServiceVoucherPics(ArrayList<OrderVoucherPicsBean> serviceVoucherPics) {
        this.serviceVoucherPics = serviceVoucherPics;
    }

    public List<OrderGuestBean> getOrderGuestList() {
        return orderGuestList;
    }

    public String getGuideCarInfo() {
        return guideCarInfo;
    }

    public JourneyDetail getJourneyDetail() {
        return journeyDetail;
    }

    public static class GroupClapart {
        public String groupServiceName;//	string	提供服务名
    }

    /**
     * Implements Serializable, so any field added here must be serializable too. The current
     * instance fields are all primitives, and the static constants are not serialized.
     */
    public static class GuidePriceSpan implements Serializable {
        public static final String SERIAL_KEY = "key_guide_price_span"; // 序列化Key
        public static final int REQUEST_CODE_ADDPRICE = 123; //司导加价操作请求码
        public int floatId; // 可浮动的id
        public long acceptableFloatPrice; // 可接受的浮动价格
        public long minFloatPrice; // 最小加价范围
        public long maxFloatPrice; // 最大加价范围
        public long priceGuideRaise; // 单加价
    }

    /**
     * Every time and date in this card is kept as text exactly as received, and nothing here
     * parses or compares them.
     */
    public static class FlightDynamicInfoVo {
        public String friendlyReminder;//	string	友好提醒
        public String variFlightStatusName;//	string	航班动态状态码名称
        public int flightStatus;//	integer	航班状态
        public String flightArrCity;//	string	到达城市

        public String flightDepTerminal;//	string	起飞航站楼
        public String flightArrtimeReadyDate;//	string	降落日期
        public String flightArrTerminal;//	string	达到航站楼
        public String flightDeptimeDate;//	string	起飞时间（实际）
        public String flightDeptimeReadyDate;//	string	起飞日期
        public String flightDepCity;//	string	起飞城市
        public int dynamicInfoStatus;//	integer	动态信息状态
        public String flightDepAirport;//	string	起飞机场

        public String flightNo;//	string	航班号
        public String flightArrAirport;//	string	到达机场

        public String flightArrtimePlanDate;//	string	预计降落时间
        public String flightCompany;//	string	航空公司
        public String flightArrtimeDate;//	string	降落时间（实际）
        public String flightDeptimePlanDate;//	string	预计起飞时间
    }

    /**
     * Declared after the methods, but Gson fills these fields the same way as the ones at the top.
     * setServiceVoucherPics replaces the whole list.
     */
    private ArrayList<OrderVoucherPicsBean> serviceVoucherPics; //服务凭证

    private List<OrderGuestBean> orderGuestList;  //入住信息详情

    private String flightBrandSign; //	接送机航班是否有标识  0,无；1,有

    // The oldest order screens (FinishOrderInfo, LostOrderInfo, Assessment): their answer's own fields.
    private String actualPrice, adultNum, airport, applyPrice, areaCode, cfmPrice, childNum, dealOrderTime, destMobile, detailAddress, emptyDay, guideCommentStatus, guidePrice, isArrivalVisa, journeyComment, localDay, mistiming, nonlocalDay, price, routetime, seatCategory, serviceAllDateDisplay, serviceDate, serviceStartDate, serviceStartTime, status, terminal, unitDayPrice, unitDistancePrice, unitTimePrice, usermobile, username;
    /**
     * The prices, counts and dates in the field list above are all Strings, so their values arrive
     * as text. A caller doing arithmetic must parse them itself and handle null when a key is
     * absent.
     */
    private List<Journey> journeys;

    public String getActualPrice() {
        return actualPrice;
    }

    public String getAdultNum() {
        return adultNum;
    }

    public String getAirport() {
        return airport;
    }

    public String getApplyPrice() {
        return applyPrice;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCfmPrice() {
        return cfmPrice;
    }

    public String getChildNum() {
        return childNum;
    }

    public String getDealOrderTime() {
        return dealOrderTime;
    }

    public String getDestMobile() {
        return destMobile;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getEmptyDay() {
        return emptyDay;
    }

    public String getGuideCommentStatus() {
        return guideCommentStatus;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public String getIsArrivalVisa() {
        return isArrivalVisa;
    }

    public String getJourneyComment() {
        return journeyComment;
    }

    public String getLocalDay() {
        return localDay;
    }

    public String getMistiming() {
        return mistiming;
    }

    public String getNonlocalDay() {
        return nonlocalDay;
    }

    public String getPrice() {
        return price;
    }

    public String getRoutetime() {
        return routetime;
    }

    public String getSeatCategory() {
        return seatCategory;
    }

    public String getServiceAllDateDisplay() {
        return serviceAllDateDisplay;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public String getServiceStartDate() {
        return serviceStartDate;
    }

    public String getServiceStartTime() {
        return serviceStartTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getUnitDayPrice() {
        return unitDayPrice;
    }

    public String getUnitDistancePrice() {
        return unitDistancePrice;
    }

    public String getUnitTimePrice() {
        return unitTimePrice;
    }

    public String getUsermobile() {
        return usermobile;
    }

    public String getUsername() {
        return username;
    }

    public List<Journey> getJourneys() {
        return journeys;
    }

    /**
     * Reads the planned departure time from the flight card, giving null instead of throwing when
     * the card is absent.
     */
    public String getFlightDeptimePlanDate() {
        return flightDynamicInfoVo == null ? null : flightDynamicInfoVo.flightDeptimePlanDate;
    }

    // activity.WorkOrderInfoActivity (the older in-service order screen): its answer's own fields.
    private String priceCommentReward;
    /**
     * These boxed types stay null when their key is absent, unlike the primitive fields above that
     * default to zero, so unboxing them without a check can throw.
     */
    private Float totalScore;
    private Integer imCount;
    private String serialOrderTip;
    private List<OrderTrack> orderTracks;
    private String assessment;
    private List<AssessmentTag> assessmentTags;
    private String crExpireTimeStr;
    /**
     * Two separate lists of the same element type, filled from two different JSON keys.
     */
    private List<Customer> customers;
    private List<Customer> users;
    private String overPrice;
    private String userAvatar;
    private Integer guideGrain;

    public String getPriceCommentReward() {
        return priceCommentReward;
    }

    public Float getTotalScore() {
        return totalScore;
    }

    public Integer getImCount() {
        return imCount;
    }

    public String getSerialOrderTip() {
        return serialOrderTip;
    }

    public List<OrderTrack> getOrderTracks() {
        return orderTracks;
    }

    public String getAssessment() {
        return assessment;
    }

    public List<AssessmentTag> getAssessmentTags() {
        return assessmentTags;
    }

    public String getCrExpireTimeStr() {
        return crExpireTimeStr;
    }

    public List<Customer> getCustomers() {
        return customers;
    }

    public List<Customer> getUsers() {
        return users;
    }

    public String getOverPrice() {
        return overPrice;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public Integer getGuideGrain() {
        return guideGrain;
    }

    // activity.WaitOrderInfoActivity (the older screen of an order offered to the guide): its answer's own fields.
    private String demandDeal;
    private String[] rulesArray;

    /**
     * Reads allocateGid, which this class inherits rather than declares.
     */
    public String getAllocateGid() {
        return allocateGid;
    }

    public String getDemandDeal() {
        return demandDeal;
    }

    /**
     * Because getTags never returns null, this equals getTags().isMissed() and reads false when
     * the answer had no tags. Calling it also leaves an empty OrderTags stored on the order in
     * that case.
     */
    public boolean getIsMissed() {
        return getTags() != null && getTags().isMissed();
    }

    /**
     * Returns the array itself, so changes made by a caller show up in this order.
     */
    public String[] getRulesArray() {
        return rulesArray;
    }
}
