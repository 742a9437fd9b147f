/*
 * One entry of an appeal's handling log. It holds the date, the handler, the action and a remark
 * as plain text, exposed through getters only.
 */
package com.evnevex.guide.data.bean;

/**
 * One step in the handling of an appeal.
 */
public class ComplainLogBean {
    private String date;
    private String approver;
    private String opt;
    private String remark;

    public String getDate() {
        return date;
    }

    public String getApprover() {
        return approver;
    }

    public String getOpt() {
        return opt;
    }

    public String getRemark() {
        return remark;
    }
}
