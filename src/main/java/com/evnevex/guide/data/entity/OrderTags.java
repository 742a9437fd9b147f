/*
 * Set of yes/no markers attached to an order and filled by Gson as part of Order. Most are ints
 * where 1 means set and 0 means not set, while isMissed is a real boolean. Order.getTags supplies
 * an empty instance when none arrived, so every marker then reads 0 or false.
 */
package com.evnevex.guide.data.entity;

public class OrderTags {

    private int isFlightSign;//	航班定制标签	0,未；1,有
    private int isFloatPrice;//	浮动价格标签	0,未；1,有
    private int isResale;    //	转卖标签	0,未；1,有
    private int isCheckin;//	入住标签	0,未；1,有
    private int serialFlag;//	是否连续	0,非；1,是
    private int urgentFlag;// 是否紧急 0,非；1,是
    private int familyTrip;// 是否独立亲子单 0, 非；1，是
    private boolean isMissed; //是否漏单
    private int isRealUser; //是否为导游自建用户
    private int halfDaily; //是否半日租
    private int isClaIndustry;  //是否为机场行业订单 1是,0不是
    private int isCustmerAssign;   //是否定制单
    private int isPartner; //是否合作订单

    public int getIsFlightSign() {
        return isFlightSign;
    }

    public int getIsFloatPrice() {
        return isFloatPrice;
    }

    public int getIsResale() {
        return isResale;
    }

    public int getIsCheckin() {
        return isCheckin;
    }

    public int getSerialFlag() {
        return serialFlag;
    }

    public int getUrgentFlag() {
        return urgentFlag;
    }

    public int getHalfDaily() {
        return halfDaily;
    }

    public int getIsClaIndustry() {
        return isClaIndustry;
    }
    /**
     * The only setter in this class. The other markers keep whatever values the order data held.
     */
    public void setIsClaIndustry(int isClaIndustry) {
        this.isClaIndustry = isClaIndustry;
    }
    public int getIsCustmerAssign() {
        return isCustmerAssign;
    }
    public boolean isMissed() {
        return isMissed;
    }

    public int getFamilyTrip() {
        return familyTrip;
    }

    public int getIsPartner() {
        return isPartner;
    }
}
