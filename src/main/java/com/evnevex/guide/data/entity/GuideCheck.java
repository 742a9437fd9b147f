/*
 * Carries one guide's review picture for display: the guide's own completeness flag, signing codes
 * and audit list, then the same set for the guide's car, plus two image paths. It is a plain
 * mutable bean: each field is reached only through its own getter and setter, and nothing is
 * checked, defaulted or derived, so every field is null until set. Status codes are kept as text,
 * so callers must compare strings such as "2" rather than numbers. A code and its display text
 * travel in separate fields that nothing keeps in step.
 */
package com.evnevex.guide.data.entity;

import java.util.List;

public class GuideCheck {
    /**
     * 导游用户信息
     */
    private String guideId;                     // 导游ID
    /**
     * Stored as a string, so a test for the complete state must compare with "1" as text.
     */
    private String guideIsCompleteData;         // 导游是否填写完整 0：未填写（审核中） 1：填写完整
    private String guideName;                   // 导游姓名
    private String avatar;                      // 导游头像
    private String isOld;                       // 标片导游标识 0：否 1：是
    /**
     * Shares its 0/1/2 scale with signStatusOld below; the object holds both and leaves the choice
     * of which one applies to the caller.
     */
    private String signStatus;                  // 新导游签约状态 签约状态 0：未申请 1：待签约 2：已签约
    private String signStatusOld;               // 老导游签约状态  0：未申请 1：待签约 2：已签约
    /**
     * Set on its own; changing signStatus does not update this text.
     */
    private String signStatusName;              // 签约状态说明
    /**
     * Holds the same element type as carAuditList.
     */
    private List<GuideCheckAudit> guideAuditList;   //导游审核列表
    /**
     * Taken as given, with no check on length or content.
     */
    private String[] yearAuditInfo;             // 年审信息

    /**
     * 车辆信息
     */
    private String guideCarId;         // 新车辆ID
    /**
     * Uses the same three codes as the guide's sign statuses, also held as text.
     */
    private String carSignStatus;               // 车辆签约状态  0：未申请 1：待签约 2：已签约
    private String carSignStatusName;           // 车辆签状态说明
    private String carIsCompleteData;           // 车辆是否填写完整 0：未填写（审核中） 1：填写完整

    private List<GuideCheckAudit> carAuditList;     // 车辆审核列表

    private String traidPrepSrc;        //线下培训图片地址
    private String interviewPrepSrc;    //面试资格审查图片地址

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public String getGuideIsCompleteData() {
        return guideIsCompleteData;
    }

    public void setGuideIsCompleteData(String guideIsCompleteData) {
        this.guideIsCompleteData = guideIsCompleteData;
    }

    public String getGuideName() {
        return guideName;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIsOld() {
        return isOld;
    }

    public void setIsOld(String isOld) {
        this.isOld = isOld;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getSignStatusName() {
        return signStatusName;
    }

    public void setSignStatusName(String signStatusName) {
        this.signStatusName = signStatusName;
    }

    public String[] getYearAuditInfo() {
        return yearAuditInfo;
    }

    public void setYearAuditInfo(String[] yearAuditInfo) {
        this.yearAuditInfo = yearAuditInfo;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object; it is
     * null if never set.
     */
    public List<GuideCheckAudit> getGuideAuditList() {
        return guideAuditList;
    }

    public void setGuideAuditList(List<GuideCheckAudit> guideAuditList) {
        this.guideAuditList = guideAuditList;
    }

    public String getGuideCarId() {
        return guideCarId;
    }

    public void setGuideCarId(String guideCarId) {
        this.guideCarId = guideCarId;
    }

    public String getCarSignStatus() {
        return carSignStatus;
    }

    public void setCarSignStatus(String carSignStatus) {
        this.carSignStatus = carSignStatus;
    }

    public String getCarSignStatusName() {
        return carSignStatusName;
    }

    public void setCarSignStatusName(String carSignStatusName) {
        this.carSignStatusName = carSignStatusName;
    }

    public String getCarIsCompleteData() {
        return carIsCompleteData;
    }

    public void setCarIsCompleteData(String carIsCompleteData) {
        this.carIsCompleteData = carIsCompleteData;
    }


    public List<GuideCheckAudit> getCarAuditList() {
        return carAuditList;
    }

    public void setCarAuditList(List<GuideCheckAudit> carAuditList) {
        this.carAuditList = carAuditList;
    }

    public String getTraidPrepSrc() {
        return traidPrepSrc;
    }

    public void setTraidPrepSrc(String traidPrepSrc) {
        this.traidPrepSrc = traidPrepSrc;
    }

    public String getInterviewPrepSrc() {
        return interviewPrepSrc;
    }

    public void setInterviewPrepSrc(String interviewPrepSrc) {
        this.interviewPrepSrc = interviewPrepSrc;
    }

    public String getSignStatusOld() {
        return signStatusOld;
    }

    public void setSignStatusOld(String signStatusOld) {
        this.signStatusOld = signStatusOld;
    }
}
