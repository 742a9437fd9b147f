/*
 * Itinerary card under the travel type (2): cover image, day count, departure date and start and
 * end city, with link and title kept in MsgLinkedAttachment. parseData and packData use matching
 * keys, so a parsed itinerary packs back to the same fields.
 */
package com.evnevex.im.custom.attachment;

import com.alibaba.fastjson.JSONObject;
import com.evnevex.im.custom.CustomAttachment;

/**
 * 行程定制类
 */
public class MsgTravelAttachment extends MsgLinkedAttachment {
    private String frontCover; //卡片封面
    /**
     * 天数
     **/
    private int days;
    /**
     * 出发时间
     */
    private String departureDate;
    /**
     * 开始城市
     */
    private String startCity;

    /**
     * 目的地城市
     */
    private String endCity;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getFrontCover() {
        return frontCover;
    }

    public void setFrontCover(String frontCover) {
        this.frontCover = frontCover;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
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

    /**
     * Type 2 is the value CustomAttachParser maps to this class.
     */
    public MsgTravelAttachment() {
        super(CustomAttachment.VALUE_TRAVEL_TYPE);
    }

    @Override
    protected void parseData(JSONObject data) {
        // days is read with getIntValue, giving 0 when absent, while other keys yield null when
        // absent. Exceptions are dropped without logging, so a failure stops filling at that key.
        try {
            this.setUrl(data.getString("url"));
            this.frontCover = data.getString("frontCover");
            this.setTitle(data.getString("title"));
            this.setDays(data.getIntValue("days"));
            this.departureDate = data.getString("departureDate");
            this.startCity = data.getString("startCity");
            this.endCity = data.getString("endCity");
        } catch (Exception e) {
        }
    }

    @Override
    protected JSONObject packData() {
        // Every key is written on each call; unlike the order card there is no end date or car
        // model.
        JSONObject data = new JSONObject();
        data.put("url", this.getUrl());
        data.put("frontCover", this.frontCover);
        data.put("title", this.getTitle());
        data.put("days", this.days);
        data.put("departureDate", this.departureDate);
        data.put("startCity", this.startCity);
        data.put("endCity", this.endCity);
        return data;
    }
}
