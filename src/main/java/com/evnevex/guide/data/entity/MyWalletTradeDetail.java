package com.evnevex.guide.data.entity;

/**
 * Plain holder with no parse method; callers bind it themselves. Some fields listed in the doc
 * comment have different types in code, e.g. orderStatus is a String, and changAmount and logNo
 * are not described there.
 */
public class MyWalletTradeDetail {
    /**
     *         bizCategory - 交易类别：1收入，-1支出  2冻结金额  3解冻金额
     *         bizMessage - 交易流水内容
     *         bizTime - 交易时间
     *         bizType - 交易类型：
     地陪： 1-一日包车,2-半日包车,3-接机,4-送机,5-接送机拼车,6-旅拍,7-接机（连接从配置接口来）,8-送机（连接从配置接口来）
     酒店：11-入住、12-退房 连接
     邮轮：
     Sim卡：
     wifi：
     银行卡还款：

     *         bizTypeName - 交易类型名称
     *         canCashTime - 可提现时间(最后一事务状态变更的时间+72小时)
     *         createTime - 订单创建时间
     *         deliverAcpTime - 交货/验收时间(最后一次事务状态变更的时间)
     *         drawComment - 提现失败原因，当status=3时显示
     *         fundStatus - 资金状态：1待结算，2可提现，3已提现，4可提现未提现
     *         fxOrder - 分销：0不是 1是
     *         guideId - 司导id
     *         orderNo - 订单号
     *         orderStatus - 订单状态：1已预定，2行程中，3已完成，4已点评，5已改派，6已取消，7待指派
     *         orderType - 订单类型 地陪： 1-一日包车,2-半日包车,3-接机,4-送机,5-接送机拼车,6-旅拍酒店：11-入住、12-退房
     邮轮：
     Sim卡：
     wifi：
     *         orderTypeName - 订单类型：一日包车/半日包车/接机/送机/拼车/旅拍/入住/退房
     *         priceType - 资金类型：代理人佣金、后台修改（流程金额修改时）、在城市间司导费上加减、司导费
     *         serviceEndTime - 包车结束时间(如果是旅拍 <> 则是行程结束后的时间)
     *         serviceTime - 包车开始时间(如果是旅拍 <> 则是行程开始的时间)
     *         status - 事务状态：1已创建，2待提现，3提现中，4已提现，99终止
     *         tips - 合计说明（司导费：服务费（ + ） 其他：分销者、酒店提成、分销者提成）
     *
     * price - 新增司导费金额 <> 列表金额同步变化
     *        -----------bizCategory 交易类别：1收入，-1支出
     */
    public int status;
    /**
     * double, unlike the int amounts in MyWalletHome; arithmetic on it is subject to
     * floating-point rounding.
     */
    public double changAmount;
    public String guideId;
    public String orderNo;
    public int fxOrder;
    public int bizType;
    public String deliverAcpTime;
    public double price;
    public String bizTypeName;
    public int bizCategory;
    public String priceType;
    public String bizTime;
    public String orderTypeName;
    public String tips;
    public String drawComment;
    public int fundStatus;
    public String bizMessage;
    public String canCashTime;
    public int orderType;
    /**
     * A String, not an int, although the comment lists numeric codes; compare as text.
     */
    public String orderStatus;
    public String logNo;
    public String serviceTime;
    public String serviceEndTime;
    public String createTime;
}
