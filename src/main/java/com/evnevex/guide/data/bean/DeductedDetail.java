/*
 * Read-only record of one order deduction. It gives the order type as a code and a name, the
 * points and money taken as whole numbers, the audit remark, preformatted service and creation
 * times, the scene and type names, a remark and the proof pictures.
 */
package com.evnevex.guide.data.bean;

import java.util.List;

/**
 * A deduction on an order: points and money taken, the reason and the proof photos.
 */
public class DeductedDetail {
    private int orderType;
    private String orderTypeName;
    private int punishScore;
    /**
     * An int, so the money taken is a whole amount with no fractional part.
     */
    private int punishMoney;
    private String approveRemark;
    private String serviceTimeStr;
    private String createTimeStr;
    private String senceName;
    private String typeName;
    private String remark;
    /**
     * Each proof picture is a ServiceVoucherPics entry; the list is null if never filled.
     */
    private List<ServiceVoucherPics> serviceVoucherPics;

    public int getOrderType() {
        return orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public int getPunishScore() {
        return punishScore;
    }

    public int getPunishMoney() {
        return punishMoney;
    }

    public String getApproveRemark() {
        return approveRemark;
    }

    public String getServiceTimeStr() {
        return serviceTimeStr;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getSenceName() {
        return senceName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getRemark() {
        return remark;
    }

    public List<ServiceVoucherPics> getServiceVoucherPics() {
        return serviceVoucherPics;
    }
}
