package com.evnevex.guide.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A kind of payout account the guide may add: finType "1" bank card, "2" Alipay, "3" PayPal,
 * "4" Payoneer (added on the provider's own page).
 */
public class FinanceType {

    public enum FinanceTypeStatus {
        @SerializedName("0") NORMAL,
        /** The kind can't be added now; message says why. */
        @SerializedName("1") FORBIDDEN_ALERT
    }

    private String finType;
    private String finName;
    private FinanceTypeStatus status;
    private String message;

    public String getFinType() {
        return finType;
    }

    public String getFinName() {
        return finName;
    }

    public FinanceTypeStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
