/*
 * Holds one carpool sub-order filled by Gson: the service time raw and in two preformatted forms,
 * the pickup address, remarks, passenger and contract details, and messaging info. The getters and
 * setters only pass fields through. The public open flag is view state kept beside the mapped
 * data, but Gson would still set it if the JSON had an open key.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.annotations.SerializedName;
import com.evnevex.guide.data.bean.CarpoolSubContractInfo;
import com.evnevex.guide.data.bean.PassengerInfo;

public class CarpoolSubOrder {
    /**
     * Has a getter but no setter, so only Gson's reflective mapping writes it.
     */
    private String serviceTime;          // 服务时间
    private String serviceTimeStr;       // 服务时间，格式化字符串(9/16 周五 08:00)
    private String serviceTimeShort;     // 服务时间，格式化字符串(09月16日周五 08:00)
    private String startAddress;            // 用户出发地
    private String startAddressDetail;   // 用户上车地址详情
    private String userRemark;           // 用户留言
    private String csRemark;             // 备注 (客服备注信息)
    /**
     * Starts false on each new object because Gson builds this class through its implicit
     * no-argument constructor, which runs field initializers; toggling it affects only this
     * instance.
     */
    public boolean open = false;         // 用于控制展开收回

    /**
     * The JSON key is imInfo, not letter; renaming the field is harmless, but changing this
     * annotation value stops Gson from filling it.
     */
    @SerializedName("imInfo")
    private Letter letter;               //  普通司导IM信息(服务中)

    /**
     * Nested JSON objects become instances of these types; when the key is absent the field stays
     * null, so check it before reading into it.
     */
    private PassengerInfo passengerInfo; // 乘车人信息
    private CarpoolSubContractInfo contractInfo;

    private String startAddressPoi; // 接送方式->接机->我要送下车点
    private String serviceAreaCode; // 接送方式->接送机->服务地区编号
    private String serviceAddressTel;// 接送方式->接送机->服务机场电话tel

    public String getServiceTime() {
        return serviceTime;
    }

    public String getServiceTimeStr() {
        return serviceTimeStr;
    }

    public void setServiceTimeStr(String serviceTimeStr) {
        this.serviceTimeStr = serviceTimeStr;
    }

    public String getServiceTimeShort() {
        return serviceTimeShort;
    }

    public void setServiceTimeShort(String serviceTimeShort) {
        this.serviceTimeShort = serviceTimeShort;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStartAddressDetail() {
        return startAddressDetail;
    }

    public void setStartAddressDetail(String startAddressDetail) {
        this.startAddressDetail = startAddressDetail;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public String getCsRemark() {
        return csRemark;
    }

    public void setCsRemark(String csRemark) {
        this.csRemark = csRemark;
    }

    public Letter getLetter() {
        return letter;
    }

    public void setLetter(Letter letter) {
        this.letter = letter;
    }

    public PassengerInfo getPassengerInfo() {
        return passengerInfo;
    }

    public void setPassengerInfo(PassengerInfo passengerInfo) {
        this.passengerInfo = passengerInfo;
    }

    public CarpoolSubContractInfo getContractInfo() {
        return contractInfo;
    }

    public void setContractInfo(CarpoolSubContractInfo contractInfo) {
        this.contractInfo = contractInfo;
    }

    public String getStartAddressPoi() {
        return startAddressPoi;
    }

    public void setStartAddressPoi(String startAddressPoi) {
        this.startAddressPoi = startAddressPoi;
    }

    public String getServiceAreaCode() {
        return serviceAreaCode;
    }

    public void setServiceAreaCode(String serviceAreaCode) {
        this.serviceAreaCode = serviceAreaCode;
    }

    public String getServiceAddressTel() {
        return serviceAddressTel;
    }

    public void setServiceAddressTel(String serviceAddressTel) {
        this.serviceAddressTel = serviceAddressTel;
    }
}
