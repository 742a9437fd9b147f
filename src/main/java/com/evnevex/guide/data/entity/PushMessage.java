/*
 * Mutable holder of one push message: its type, the order and car ids it concerns, the url and
 * action it carries, two numeric ids and an action object. Every field has a plain getter and
 * setter, so a parser can fill it one field at a time, and nothing checks that the fields fit
 * together.
 */
package com.evnevex.guide.data.entity;

import java.io.Serializable;

import app.util.SchemaTools;

/**
 * A push message as ResponseParser.parsePushMessage reads it; it travels in intents, so it is
 * Serializable.
 */
public class PushMessage implements Serializable {

    private String type;
    private String orderId;
    private String guideCarId;
    private String orderType;
    private String url;
    private String action;
    /**
     * tid and recordId stay 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int tid;
    private int recordId;
    /**
     * Java serialization writes this field too, so the BaseAction held here must be Serializable
     * or null, otherwise serializing the message throws NotSerializableException.
     */
    private SchemaTools.BaseAction actionEntity;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGuideCarId() {
        return guideCarId;
    }

    public void setGuideCarId(String guideCarId) {
        this.guideCarId = guideCarId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public SchemaTools.BaseAction getActionEntity() {
        return actionEntity;
    }

    public void setActionEntity(SchemaTools.BaseAction actionEntity) {
        this.actionEntity = actionEntity;
    }
}
