/*
 * Room entity for table day_price_info, holding one day's extra charges for an order:
 * over-distance and over-time amounts with unit and total prices, a night-service flag with its
 * fee, the applied fee and one other fee. The three @Ignore fields (otherCostList, overDay and
 * sumPrice) live only in memory and are not stored. The static getSumPrice totals applyfee over a
 * list of rows, while the instance getSumPrice only returns what was set on the ignored field.
 */
package com.evnevex.guide.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

@Entity(tableName = "day_price_info")
public class DayPriceInfo {

    /**
     * With autoGenerate, inserting a row whose id is 0 lets SQLite assign the next id; a nonzero
     * id is stored as given.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @ColumnInfo(name = "guideId")
    private String guideId;

    @ColumnInfo(name = "orderNo")
    private String orderNo;

    @ColumnInfo(name = "overDistance")
    private int overDistance;

    @ColumnInfo(name = "overTime")
    private int overTime;

    @ColumnInfo(name = "dailyDate")
    private String dailyDate;

    @ColumnInfo(name = "unitDistancePrice")
    private double unitDistancePrice;

    @ColumnInfo(name = "unitTimePrice")
    private double unitTimePrice;

    @ColumnInfo(name = "overDistancePrice")
    private double overDistancePrice;

    @ColumnInfo(name = "overTimePrice")
    private double overTimePrice;

    /**
     * Room stores this boolean as an INTEGER column holding 0 or 1.
     */
    @ColumnInfo(name = "isNightServer")
    private boolean isNightServer;

    @ColumnInfo(name = "nightFee")
    private double nightFee;

    @ColumnInfo(name = "applyfee")
    private double applyfee;

    @ColumnInfo(name = "otherFee1")
    private double otherFee1;
    /**
     * Not a column, so a row loaded from the table has this list null until the caller sets it.
     */
    @Ignore
    private List<DayPriceOther> otherCostList;
    @Ignore
    private String overDay;
    /**
     * Also not stored, and nothing in this class computes it; it holds only what setSumPrice put
     * there, or 0.0 otherwise.
     */
    @Ignore
    private double sumPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOverDistance() {
        return overDistance;
    }

    public void setOverDistance(int overDistance) {
        this.overDistance = overDistance;
    }

    public int getOverTime() {
        return overTime;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    public String getDailyDate() {
        return dailyDate;
    }

    public void setDailyDate(String dailyDate) {
        this.dailyDate = dailyDate;
    }

    public double getUnitDistancePrice() {
        return unitDistancePrice;
    }

    public void setUnitDistancePrice(double unitDistancePrice) {
        this.unitDistancePrice = unitDistancePrice;
    }

    public double getUnitTimePrice() {
        return unitTimePrice;
    }

    public void setUnitTimePrice(double unitTimePrice) {
        this.unitTimePrice = unitTimePrice;
    }

    public double getOverDistancePrice() {
        return overDistancePrice;
    }

    public void setOverDistancePrice(double overDistancePrice) {
        this.overDistancePrice = overDistancePrice;
    }

    public double getOverTimePrice() {
        return overTimePrice;
    }

    public void setOverTimePrice(double overTimePrice) {
        this.overTimePrice = overTimePrice;
    }

    public boolean isNightServer() {
        return isNightServer;
    }

    public void setNightServer(boolean nightServer) {
        isNightServer = nightServer;
    }

    public double getNightFee() {
        return nightFee;
    }

    public void setNightFee(double nightFee) {
        this.nightFee = nightFee;
    }

    public double getApplyfee() {
        return applyfee;
    }

    public void setApplyfee(double applyfee) {
        this.applyfee = applyfee;
    }

    public double getOtherFee1() {
        return otherFee1;
    }

    public void setOtherFee1(double otherFee1) {
        this.otherFee1 = otherFee1;
    }

    public List<DayPriceOther> getOtherCostList() {
        return otherCostList;
    }

    public void setOtherCostList(List<DayPriceOther> otherCostList) {
        this.otherCostList = otherCostList;
    }


    /**
     * Adds the applyfee of every row and ignores all other fees; a null or empty list gives 0.0.
     * Example: rows with applyfee 120.0 and 35.5 give 155.5. The total is not written into any
     * row's sumPrice.
     */
    public static double getSumPrice(List<DayPriceInfo> dayPriceInfoList) {
        Double sumPrice = 0.0;
        if (dayPriceInfoList != null && dayPriceInfoList.size() > 0) {
            for (DayPriceInfo dayPriceInfo : dayPriceInfoList) {
                sumPrice += dayPriceInfo.getApplyfee();
            }
        }
        return sumPrice;
    }

    public String getOverDay() {
        return overDay;
    }

    public void setOverDay(String overDay) {
        this.overDay = overDay;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }
}
