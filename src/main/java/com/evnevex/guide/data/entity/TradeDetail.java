/*
 * Holds one record of a wallet balance movement. Gson fills it from JSON in parseTradeDetail, and
 * it is read back only through getters. With no setters, the fields change only by parsing.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

/**
 * One movement of the wallet's usable balance (see MyWalletTradeDetail for the codes).
 */
public class TradeDetail {
    private int changAmount;
    private String tips;
    private int bizType;
    private String bizTypeName;
    private String bizTime;
    private String bizMessage;
    private String orderNo;

    /**
     * Gson matches JSON keys to field names, so the keys must spell them exactly, changAmount
     * included; a null or empty JSON text gives null.
     */
    public static TradeDetail parseTradeDetail(String json) {
        return new Gson().fromJson(json, TradeDetail.class);
    }

    public int getChangAmount() {
        return changAmount;
    }

    public String getTips() {
        return tips;
    }

    public int getBizType() {
        return bizType;
    }

    public String getBizTypeName() {
        return bizTypeName;
    }

    public String getBizTime() {
        return bizTime;
    }

    public String getBizMessage() {
        return bizMessage;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
