package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the account check before a withdrawal: isLimit 1 means the guide must first accept the
 * withdrawal protocol page at clickUrl, which reads accountInfo (a JSON text) through the web view.
 */
public class WithdrawCheckEntity {
    private int isLimit;
    private String accountInfo;
    private String clickUrl;

    public static WithdrawCheckEntity parse(String json) {
        return new Gson().fromJson(json, WithdrawCheckEntity.class);
    }

    /**
     * The account info handed to the protocol page, with the step it is shown in: 1 the protocol,
     * 2 the confirmation after a first refusal.
     */
    public static String getAccountInfoStatus(String accountInfo, int status) {
        try {
            JSONObject info = new JSONObject(accountInfo);
            info.put("status", status);
            return info.toString();
        } catch (JSONException e) {
            return accountInfo;
        }
    }

    public int getIsLimit() {
        return isLimit;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
