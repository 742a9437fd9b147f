package com.evnevex.guide.data.entity;

/**
 * A payout account of the guide. type: 1 mainland bank card, 2 Alipay, 4 Payoneer, 5 wire
 * transfer, 6 Airwallex; isUsed/isValidated "1" when usable/validated. flag marks the account
 * chosen on the withdraw screen.
 */
public class Finance {
    private String type;
    private String isUsed;
    private String isValidated;
    private String activityTip;
    private boolean flag;
    private String guideFinanceId;
    private String account;
    private String name;
    private String bank;

    public String bankNo;
    public String withdrawFinBank;
    public String withdrawRemark;
    public String withdrawWayUrl;
    public int commendFlag;
    public int minAmount;
    public int maxAmount;

    public String getType() {
        return type;
    }

    public String getIsUsed() {
        return isUsed;
    }

    public String getIsValidated() {
        return isValidated;
    }

    public String getActivityTip() {
        return activityTip;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getGuideFinanceId() {
        return guideFinanceId;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getBank() {
        return bank;
    }
}
