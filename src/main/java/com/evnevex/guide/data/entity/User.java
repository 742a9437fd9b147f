/*
 * Holds the signed-in guide's profile as Gson parses it from JSON, exposed mostly through getters
 * and a few setters. Gson fills private fields directly. @SerializedName maps JSON keys onto
 * fields with other names, such as avatar to guideAvatarUrl and neUserId to nimUserId. Many status
 * values arrive as strings, not numbers or booleans, so callers compare text. An absent key leaves
 * an int field at 0 and an Integer or String field null.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.evnevex.guide.data.bean.AlertTipInfo;

public class User {

    private String birthdayStr;// 生日
    /**
     * Integer rather than int, so a missing gender stays null instead of 0; getGenderStr relies on
     * that null check.
     */
    private Integer gender;// 性别  1为男
    private String weixin;// 用户微信
    private String email;// 邮箱
    public String guideTagUrl;
    public int driverTag;
    public int studioTag;
    public int japanDistributionStatus;// 1 展示 0 不展示
    public String japanDistributionUrl;// 广告语地址
    /**
     * A plain int, so an absent key reads as 0, the no-bonus case.
     */
    public int orderBonus; // 0:没红包, 1:有红包


    /**
     * The JSON key is carStatusName, so renaming this field does not change what Gson reads.
     */
    @SerializedName("carStatusName")
    private String carInfoTip;// 车型信息缺失提示
    /**
     * Read from the JSON key color.
     */
    @SerializedName("color")
    private String carInfoTipcolor;// 车型信息缺失提示字体颜色

    private String signStatus;// 签约状态 通过/申请中/未签约
    private String signStatusName;// 签约文案
    public String commissionRemark;// 服务收益规则文案
    /**
     * Public, and also exposed through getAuthenticationStatus; both read the same field.
     */
    public int authenticationStatus;// 认证状态，0,1,2


    private Integer agencyType;
    private String availableTime;// 海外向导接单时间
    private String token;//token是用户身份的验证
    private String guideId;//向导id
    /**
     * Read from the JSON key avatar. avatarL has no annotation and maps to the key avatarL.
     */
    @SerializedName("avatar")
    private String guideAvatarUrl;//头像
    private String avatarL;
    /**
     * Filled from neUserId and neToken, and read back through getNimUserId and getNimUserToken.
     */
    @SerializedName("neUserId")
    private String nimUserId;
    @SerializedName("neToken")
    private String nimUserToken;
    private String guideNo;//向导编号
    /**
     * The annotation pins the JSON key to guideName, so renaming the field keeps the mapping.
     */
    @SerializedName("guideName")
    private String guideName;
    private String guideLevel;//向导等级
    private String guideLevelName;
    private String guideCarId;//向导默认车型
    private int carCount;
    private int guideModifyAudit;// 0 可以编辑 1 审核中也可以编辑 ，2 审核中就不能编辑了
    private String cityName;//城市名称

    /**
     * cityId, countryId and agencyType are Integer, so a missing key gives null, and unboxing them
     * into an int throws NullPointerException.
     */
    private Integer cityId;//城市id
    private String countryName;// 国家
    private Integer countryId;// 国家id
    private String imToken;//im消息token
    private String fundAccountId;

    private String amount;// 信用额
    private String integrity;// 信用分
    private String punishment;// 信用分状态
    /**
     * Has no annotation, so its JSON key is managerWebchat. getManagerWechat reads this field
     * despite the different spelling, and renaming the field would stop Gson from filling it.
     */
    private String managerWebchat;
    private String lineIncomeDesc;
    private String sound;// 体验录音
    private String starLevel;
    private String showRedpoint;
    private String showHbcLabel;
    /**
     * Holds text, not a boolean, so callers test it as a string.
     */
    private String weakPassword;// 弱密码 "true"
    private String weakPasswordMsg;// 弱密码提示
    public String getLineIncomeDesc() {
        return lineIncomeDesc;
    }

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    /**
     * Returns a new object built from the JSON and leaves this one unchanged. Because it uses
     * getClass, a subclass instance parses into that subclass. Null or empty input gives null.
     */
    public User parse(String jsonString){
        return new Gson().fromJson(jsonString, this.getClass());
    }

    public String getManagerWechat() {
        return managerWebchat;
    }

    public int getGuideModifyAudit() {
        return guideModifyAudit;
    }

    public String getAvailableTime() {
        return availableTime;
    }

    public String getGuideId(){
        return guideId;
    }

    public void setGuideId(String guideId){
        this.guideId = guideId;
    }

    public String getFundAccountId(){
        return fundAccountId;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getAgencyType() {
        return agencyType;
    }

    public String getGuideName() {
        return guideName;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public Integer getGender() {
        return gender;
    }

    public String getGenderStr(){
        // Any value other than 1 counts as "女". A null gender also counts as "女".
        return gender != null && gender == 1 ?  "男" :  "女";
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String   getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSound() {
        return sound;
    }

    public String getImToken() {
        return imToken;
    }

    public String getGuideAvatarUrl() {
        return guideAvatarUrl;
    }

    public String getIntegrity() {
        return integrity;
    }

    public String getPunishment() {
        return punishment;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getCarInfoTip() {
        return carInfoTip;
    }

    public String getGuideLevelName() {
        return guideLevelName;
    }

    public String getGuideNo() {
        return guideNo;
    }

    public String getGuideCarId() {
        return guideCarId;
    }

    public void setGuideCarId(String guideCarId) {
        this.guideCarId = guideCarId;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public String getShowRedpoint() {
        return showRedpoint;
    }

    /**
     * topTipInfo and topTipJump are declared further down; Java fields are visible across the
     * whole class regardless of position.
     */
    public String getTopTipInfo() {
        return topTipInfo;
    }

    public String getTopTipJump() {
        return topTipJump;
    }

    /**
     * A nested object from the JSON; null when the key is absent.
     */
    private AlertTipInfo alertTipInfo;
    public AlertTipInfo getAlertTipInfo(){
        return alertTipInfo;
    }
    public String getNimUserId(){ return nimUserId;}

    public String getNimUserToken(){ return nimUserToken;}

    public String getCarInfoTipcolor() {
        return carInfoTipcolor;
    }

    public String getShowHbcLabel() {
        return showHbcLabel;
    }


    private String showPrivilege;// 	是否显示特权入口和引导条（1展示，0不展示）
    private String topTipId; //消息id
    private String topTipInfo; // 消息文案
    private String topTipJump; // 跳转地址
    private String privilege; // 跳转修改特权-申请特权地址

    public String getTopTipId() {
        return topTipId;
    }

    public String getPrivilege() {
        return privilege;
    }

    public String getShowPrivilege() {
        return showPrivilege;
    }

    public String getBirthdayStr() {
        return birthdayStr;
    }

    public String getWeakPassword() {
        return weakPassword;
    }

    public String getWeakPasswordMsg() {
        return weakPasswordMsg;
    }
}
