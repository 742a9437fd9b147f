/*
 * Holds one withdrawal's detail. The instance method parse returns a new object and leaves this
 * one untouched. stepList keeps the JSON array order, so rows come out in the order the server
 * sent them.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

public class MyWalletSubmitDetail {

    /**
     * drawNo :
     * price : 0
     * withdrawFinBank :
     * stepList : [{"stepCode":0,"stepName":"创建提现申请 ","dealTime":"","status":0,"remark":"","customerServiceTips":"","customerServiceTipsClick":0,"customerServiceTipsBold":"","errorCode":0}]
     */

    public String drawNo;
    /**
     * An int, so a fractional JSON price makes parsing fail.
     */
    public int price;
    public String withdrawFinBank;
    public List<SubmitDetailInfo> stepList;


    public MyWalletSubmitDetail parse(String jsonStr) {
        return new Gson().fromJson(jsonStr, getClass());
    }

    /**
     * Int fields default to 0 when absent, so a missing stepCode or status looks the same as a
     * sent 0.
     */
    public class SubmitDetailInfo {
        /**
         * stepCode : 0
         * stepName : 创建提现申请 
         * dealTime : 
         * status : 0
         * remark : 
         * customerServiceTips : 
         * customerServiceTipsClick : 0
         * customerServiceTipsBold : 
         * errorCode : 0
         */
        public int stepCode;
        public String stepName;
        public String dealTime;
        public int status;
        public String remark;
        public String customerServiceTips;
        public int customerServiceTipsClick;
        public String customerServiceTipsBold;
        public int errorCode;
    }

}
