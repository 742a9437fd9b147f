/*
 * Holds a guide's profile as shown back to them: name, phone, home place, avatar, car, identity
 * document and driving licence. Every field is a String, including counts, codes and flags, so
 * callers parse or compare text. Several facts come as a code plus a readable name, for car type
 * and the two validity states, and the class sets each half on its own without keeping them
 * matched. Accessors are plain get/set with no checks, and their order differs from the field
 * order.
 */
package com.evnevex.guide.data.entity;

public class UserInfo {
    private String guideName;
    /**
     * Kept apart from mobile; joining them into a full number is left to callers.
     */
    private String areaCode;
    private String mobile;
    /**
     * Place name and its city name are separate strings; nothing links one to the other.
     */
    private String placeName;
    private String placeCityName;
    private String avatar;
    private String carName;
    /**
     * A seat count held as text, so arithmetic needs parsing first.
     */
    private String carSeatNum;
    /**
     * Codes are text and "0" is a valid type here, so a missing-value check must not treat "0" as
     * absent.
     */
    private String carType;             //1:商务、2:经济、3:豪华、4:Mini、0:七座商务
    /**
     * Display text for carType, set separately.
     */
    private String carTypeName;
    private String identityValid;
    /**
     * This code list differs from the Integer identity type in RegisterStep3InitInfo, where 1
     * means a passport while here 1 is the Taiwan compatriot permit; a value must be mapped, not
     * copied, when moving between the two.
     */
    private String identityType;        //0：身份证、1：台胞证、2：港澳通行证
    private String identityNo;
    /**
     * Date as text; no format is enforced.
     */
    private String identityValidDate;
    private String identityValidName;
    private String identitySrc;
    private String identityPersonSrc;
    private String guideIdentitySrc;
    /**
     * Same code-plus-name pattern as identityValid, with drivingLicenseValidName holding the text.
     */
    private String drivingLicenseValid;
    private String drivingLicenseNo;
    /**
     * Same field as driveStart in RegisterStep3InitInfo, also kept as a string.
     */
    private String driveStart;
    private String drivingLicenseValidDate;
    private String drivingLicenseValidName;
    private String drivingLicenseSrc;

    /**
     * Accessors start with avatar and move the two ValidName fields to the end, so field order is
     * no guide to where an accessor sits.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGuideName() {
        return guideName;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceCityName() {
        return placeCityName;
    }

    public void setPlaceCityName(String placeCityName) {
        this.placeCityName = placeCityName;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarSeatNum() {
        return carSeatNum;
    }

    public void setCarSeatNum(String carSeatNum) {
        this.carSeatNum = carSeatNum;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getIdentityValid() {
        return identityValid;
    }

    public void setIdentityValid(String identityValid) {
        this.identityValid = identityValid;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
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

    public String getDrivingLicenseValid() {
        return drivingLicenseValid;
    }

    public void setDrivingLicenseValid(String drivingLicenseValid) {
        this.drivingLicenseValid = drivingLicenseValid;
    }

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

    public String getIdentityValidName() {
        return identityValidName;
    }

    public void setIdentityValidName(String identityValidName) {
        this.identityValidName = identityValidName;
    }

    public String getDrivingLicenseValidName() {
        return drivingLicenseValidName;
    }

    public void setDrivingLicenseValidName(String drivingLicenseValidName) {
        this.drivingLicenseValidName = drivingLicenseValidName;
    }
}
