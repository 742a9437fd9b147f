/*
 * Holds one order row for a list view as mostly private fields with plain accessors, plus a few
 * getters that derive values. getOrderStatus and getOrderType turn stored int codes into enums,
 * and each falls back to a default for unlisted codes. getIntegerTotalDays parses the text day
 * count, and getGuideCommentState turns the appraisement list into a Chinese status label.
 * isGenerOrder builds on getOrderType, while getOrderTypeName labels a type passed in by the
 * caller and falls back to that caller's Order category.
 */
package com.evnevex.guide.data.bean;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.Order;
import com.evnevex.guide.data.entity.OrderState;
import com.evnevex.guide.data.entity.OrderSub;
import com.evnevex.guide.data.entity.OrderType;
import com.evnevex.guide.data.entity.PriceGuideLocal;

import java.text.DecimalFormat;
import java.util.List;

public class SimpleListOrderBean {
    
    public  Integer deliverCategory;
    public String allocateGid;
    private String orderNo;
    private String destAddress;
    private int orderType;
    private int halfDaily;
    private int isPartner;
    private int orderStatus;
    private String serviceCityName;
    private String serviceEndCityname;
    private String serviceEndTime;
    private String serviceTime;
    /**
     * Boxed, so it may be null; the getter returns it without a default.
     */
    private Long serviceTimeDown;
    private String startAddress;
    private String totalDays;
    private int isRead;
    private double priceGuide;
    private PriceGuideLocal priceGuideLocal;
    private int isFloatPrice;
    private int hasAttachment;
    private int orderGoodsType;
    private int isCustmerAssign;//是否客人指定
    private int urgentFlag;//是否加急的判断标示
    private int serialFlag;
    private boolean hasNewTrack;
    private String serviceTimeDownIsRead;
    private int orderCategory;//1:单接送 2:日租-精品 3:日租-拼车游 8:超巴
    private List<OrderSub> groupSubOrderList;//拼车游子订单
    private List<String> cityList; //超巴城市列表
    private double distance;
    /**
     * Read by getGuideCommentState; null gives the same label as a list with no scored entries.
     */
    private List<Appraisement> appraisementList;
    private String completeTime;
    private String cancelTime;
    private int guideCommentReplay;
    private String userCommentTime;
    private int contractStatus;
    private int favoriteFlag;   //是否收藏标志

    private int isClaIndustry;
    private String deliverAcpTimeShort;//复杂订单详情中使用时间
    public List<OrderSub> packageSubOrderList;
    private String journeyNum;

    private int isFamilyTrip;//是否是亲子游  1:普通旅游 2:亲子旅游

    public void setHasNewTrack(boolean hasNewTrack) {
        this.hasNewTrack = hasNewTrack;
    }

    public String getUserCommentTime() {
        return userCommentTime;
    }

    public List<Appraisement> getAppraisementList() {
        return appraisementList;
    }

    public void setAppraisementList(List<Appraisement> appraisementList) {
        this.appraisementList = appraisementList;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public int getGuideCommentReplay() {
        return guideCommentReplay;
    }

    public int getIsFloatPrice() {
        return isFloatPrice;
    }

    public Long getServiceTimeDown() {
        return serviceTimeDown;
    }

    public void setServiceTimeDown(Long serviceTimeDown) {
        this.serviceTimeDown = serviceTimeDown;
    }

    public String getDestAddress() {
        return destAddress;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }

    public OrderState getOrderStatus() {
        // Codes 1 to 10 map one-to-one; any other code, including an unset 0, falls through to
        // INITSTATE, so 11 and 1 look the same here.
        switch (orderStatus) {
            case 1:
                return OrderState.INITSTATE;
            case 2:
                return OrderState.AGREE;
            case 3:
                return OrderState.GET;
            case 4:
                return OrderState.ARRIVED;
            case 5:
                return OrderState.PICKED_UP;
            case 6:
                return OrderState.STROKE_END;
            case 7:
                return OrderState.NOT_EVALUATED;
            case 8:
                return OrderState.COMPLETE;
            case 9:
                return OrderState.CANCELLED;
            case 10:
                return OrderState.COMPLAINT;
            default:
                break;
        }

        return OrderState.INITSTATE;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getIsPartner() {
        return isPartner;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Returns the raw code, which still tells code 1 apart from unknown codes that getOrderStatus
     * merges into INITSTATE.
     */
    public int getOrderSatusCode() {
        return orderStatus;
    }

    public String getServiceCityName() {
        return serviceCityName;
    }

    public String getServiceEndCityname() {
        return serviceEndCityname;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }

    public int getIsFamilyTrip() {
        return isFamilyTrip;
    }

    public OrderType getOrderType() {
        // Only codes 1 to 6, 888 and 900 are listed; anything else, such as 0 or 7, returns DAILY,
        // the same as code 3, so the result is never null.
        switch (orderType){
            case 1:
                return OrderType.PICKUP;
            case 2:
                return OrderType.SEND;
            case 3:
                return OrderType.DAILY;
            case 4:
                return OrderType.RENT;
            case 5:
                return OrderType.LINENT;
            case 6:
                return OrderType.DAILYFREE;
            case 888:
                return OrderType.COMPOSE;
            case 900:
                return OrderType.PACKAGE_ORDER;
            default:
                break;
        }
        return OrderType.DAILY;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getTotalDays() {
        return totalDays;
    }

    public int getIntegerTotalDays(){
        // Null, empty or non-numeric text gives 0: "3" gives 3, while "3.5" prints a stack trace
        // and gives 0.
        if (!TextUtils.isEmpty(totalDays)){
            try {
               return Integer.parseInt(totalDays);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getHalfDaily() {
        return halfDaily;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public PriceGuideLocal getPriceGuideLocal() {
        return priceGuideLocal;
    }

    public double getPriceGuide() {
        return priceGuide;
    }

    public String getPriceGuideFormat() {
        // Uses the default locale's number format, so in an en-US locale 1234.5678 becomes
        // "1,234.568".
        return DecimalFormat.getInstance().format(priceGuide);
    }

    public int getIsClaIndustry() {
        return isClaIndustry;
    }

    public int getHasAttachment() {
        return hasAttachment;
    }

    public int getIsCustmerAssign() {
        return isCustmerAssign;
    }

    public int getUrgentFlag() { return urgentFlag;}

    public int getSerialFlag() {return serialFlag;}

    public int getOrderCategory() {
        return orderCategory;
    }

    public List<OrderSub> getGroupSubOrderList() {
        return groupSubOrderList;
    }

    public boolean isHasNewTrack() {
        return hasNewTrack;
    }

    public List<String> getCityList() {
        return cityList;
    }

    public double getDistance() {
        return distance;
    }

    public int getContractStatus() {
        return contractStatus;
    }

    public String getGuideCommentState() {
        if(appraisementList != null){
            // evaCountts counts entries that have a guide reply, and guideCountts counts entries
            // with a nonzero total score.
            int guideCountts = 0;
            int evaCountts = 0;
            for (Appraisement a : appraisementList) {
                if(!TextUtils.isEmpty(a.getGuideReply())) {
                    evaCountts = evaCountts + 1;
                }
                if(a.getTotalScore() != 0.0) {
                    guideCountts = guideCountts + 1;
                }
            }
            // With no scored entry, the label stays "waiting" even if replies exist. With one
            // entry scored 4.5 and no reply, the result is "客人已评价"; adding a reply to any entry
            // gives "司导已回评".
            if(guideCountts == 0) {
                return "等待客人评价";
            } else if(evaCountts == 0) {
                return "客人已评价";
            }
            return "司导已回评";
        }
        // Reached only for a null list; an empty list gets the same label through the zero-count
        // check above.
        return "等待客人评价";
    }

    public boolean isGenerOrder(){
        OrderType orderType = getOrderType();
        if(orderType == null) {
            return false;
        }
        // True only for codes 1, 2 and 4; unlisted codes map to DAILY and so give false.
        if (getOrderType() == OrderType.PICKUP || getOrderType() == OrderType.SEND || getOrderType() == OrderType.RENT) {
            return true;
        }
        return false;
    }

    public int getFavoriteFlag() {
        return favoriteFlag;
    }

    public String getOrderTypeName(Order order,OrderType orderType)  {
        // Works on the orderType argument, not this bean's field, and a null orderType throws
        // NullPointerException at the enum switch.
        switch (orderType) {
            case RENT:
                return "单次接送";
            case SEND:
                return "送机";
            case PICKUP:
                return "接机";
            case COMPOSE:
                return "组合单";
            case PACKAGE_ORDER:
                return "打包订单";
            default:
                break;
        }
        // The order argument must be non-null for any type outside the five listed; category 3 is
        // labelled carpool, and every other category, such as 2, is labelled charter tour.
        if (order.getOrderCategory() == 3){
            return "拼车";
        } else {
            return "包车游";
        }
    }
}
