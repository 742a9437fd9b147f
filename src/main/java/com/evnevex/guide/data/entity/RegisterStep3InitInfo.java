/*
 * Holds the values for a registration step about a guide's identity and driving documents,
 * together with the step's status. Every field is read and written only through a plain getter and
 * setter with no checks. identityType and hasPaper are boxed Integer, so a field left unset reads
 * as null rather than 0.
 */
package com.evnevex.guide.data.entity;

public class RegisterStep3InitInfo {
    /**
     * Kept as text even though the coded fields below are numbers.
     */
    private String signStatus;              // 新导游审核状态
    /**
     * Held as a string; nothing here parses or checks it.
     */
    private String driveStart;              // 驾龄

    /**
     * Boxed type: unboxing a null value into an int throws NullPointerException.
     */
    private Integer identityType;           // 身份证证件类型 【0：身份证 1：护照 2：港澳通行证 3：台湾通行证 4：台胞证 5：其它】
    private String identityNo;              // 身份证证件号码
    /**
     * Dates here are plain strings with no format enforced.
     */
    private String identityValidDate;       // 身份证有效期
    private String identitySrc;             // 身份证正面图片地址
    private String identityPersonSrc;       // 身份证反面图片地址
    /**
     * A single image path; no number for this document is stored.
     */
    private String guideIdentitySrc;        // 导游证图片
    private String drivingLicenseNo;        // 驾驶证号码
    private String drivingLicenseValidDate; // 驾驶证有效期
    private String drivingLicenseSrc;       // 驾驶证原件照片地址
    /**
     * Also boxed, so null stands apart from 0 and needs its own handling.
     */
    private Integer hasPaper;               // 身份证驾驶证是否均已全部取得有效纸质文件  0：否 1：是


    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    /**
     * Accessors follow a different order from the fields; drivingLicenseNo comes before
     * driveStart.
     */
    public String getDrivingLicenseNo() {
        return drivingLicenseNo;
    }

    public void setDrivingLicenseNo(String drivingLicenseNo) {
        this.drivingLicenseNo = drivingLicenseNo;
    }

    public String getDriveStart() {
        return driveStart;
    }

    public void setDriveStart(String driveStart) {
        this.driveStart = driveStart;
    }

    public String getDrivingLicenseValidDate() {
        return drivingLicenseValidDate;
    }

    public void setDrivingLicenseValidDate(String drivingLicenseValidDate) {
        this.drivingLicenseValidDate = drivingLicenseValidDate;
    }

    public String getDrivingLicenseSrc() {
        return drivingLicenseSrc;
    }

    public void setDrivingLicenseSrc(String drivingLicenseSrc) {
        this.drivingLicenseSrc = drivingLicenseSrc;
    }

    public Integer getIdentityType() {
        return identityType;
    }

    public void setIdentityType(Integer identityType) {
        this.identityType = identityType;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getIdentityValidDate() {
        return identityValidDate;
    }

    public void setIdentityValidDate(String identityValidDate) {
        this.identityValidDate = identityValidDate;
    }

    public String getIdentitySrc() {
        return identitySrc;
    }

    public void setIdentitySrc(String identitySrc) {
        this.identitySrc = identitySrc;
    }

    public String getIdentityPersonSrc() {
        return identityPersonSrc;
    }

    public void setIdentityPersonSrc(String identityPersonSrc) {
        this.identityPersonSrc = identityPersonSrc;
    }

    public String getGuideIdentitySrc() {
        return guideIdentitySrc;
    }

    public void setGuideIdentitySrc(String guideIdentitySrc) {
        this.guideIdentitySrc = guideIdentitySrc;
    }


    public Integer getHasPaper() {
        return hasPaper;
    }

    public void setHasPaper(Integer hasPaper) {
        this.hasPaper = hasPaper;
    }

}
