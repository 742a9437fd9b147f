/*
 * Read-only record of one score change; every field is text, incrementNum included, so its sign
 * and format arrive as sent and need parsing before any arithmetic.
 */
package com.evnevex.guide.data.entity;

/**
 * One change of the guide's 12-point score.
 */
public class Punish {
    private String remark;
    private String serviceTimeStr;
    private String orderTypeName;
    private String incrementNum;

    public String getRemark() {
        return remark;
    }

    public String getServiceTimeStr() {
        return serviceTimeStr;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public String getIncrementNum() {
        return incrementNum;
    }
}
