/*
 * Order card with start and end dates, start and end city, car model, order number, type, price,
 * description and day count, plus the link and title kept in MsgLinkedAttachment. Every value
 * except days travels as a string; parseData reads each key into its field and packData writes the
 * same keys back, so a parsed order repacks with the same content.
 */
package com.evnevex.im.custom.attachment;

import com.alibaba.fastjson.JSONObject;
import com.evnevex.im.custom.CustomAttachment;

/**
 * 订单定制类
 */
public class MsgOrderAttachment extends MsgLinkedAttachment {

    /**
     * 用车时间
     */
    private String departureDate;
    /**
     * 结束时间
     */
    private String endDate;

    /**
     * 始发城市
     **/

    private String startCity;
    /**
     * 结束城市
     **/
    private String endCity;
    /**
     * 车型
     */
    private String carModel;

    /**
     * 订单编号
     **/
    private String orderNo;

    /**
     * 天数
     **/
    private int days;

    /**
     * Kept as an opaque string under the key "orderType" in both directions.
     */
    private String orderType;

    /**
     * 订单价格
     **/
    private String orderPrice;

    /**
     * The field and its JSON key share this spelling, "descrption", so senders must use it for the
     * description to be read.
     */
    private String descrption;

    /**
     * 总天数
     **/
    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    /**
     * 订单描述
     **/
    public String getDescrption() {
        return descrption;
    }

    public void setDescrption(String descrption) {
        this.descrption = descrption;
    }

    /**
     * Type 3 is the value CustomAttachParser matches to create this class.
     */
    public MsgOrderAttachment() {
        super(CustomAttachment.VALUE_ORDER_TYPE);
    }

    @Override
    protected void parseData(JSONObject data) {
        // url and title go through inherited setters; days uses getIntValue, so a missing or null
        // value becomes 0. Errors are swallowed without logging, leaving fields after the failing
        // key unset.
        try {
            this.setUrl(data.getString("url"));
            this.carModel = data.getString("carModel");
            this.setTitle(data.getString("title"));
            this.setDays(data.getIntValue("days"));
            this.departureDate = data.getString("departureDate");
            this.endDate = data.getString("endDate");
            this.startCity = data.getString("startCity");
            this.endCity = data.getString("endCity");
            this.setDescrption(data.getString("descrption"));
            this.orderNo = data.getString("orderNo");
            this.orderType = data.getString("orderType");
            this.orderPrice = data.getString("orderPrice");

        } catch (Exception e) {
        }
    }

    @Override
    protected JSONObject packData() {
        // Every key is written even when its value is null; days goes out as a number, e.g. 3
        // becomes "days":3, while orderPrice stays a string.
        JSONObject data = new JSONObject();
        data.put("url", this.getUrl());
        data.put("carModel", this.carModel);
        data.put("title", this.getTitle());
        data.put("days", this.days);
        data.put("departureDate", this.departureDate);
        data.put("endDate", this.endDate);
        data.put("startCity", this.startCity);
        data.put("endCity", this.endCity);
        data.put("orderPrice", this.orderPrice);
        data.put("orderNo", this.orderNo);
        data.put("orderType", this.orderType);
        data.put("descrption", this.descrption);
        return data;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }
}
