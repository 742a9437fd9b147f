/*
 * Holds one vehicle record as flat string fields, filled from JSON by Gson through parse and then
 * read or changed through plain getters and setters. No field is checked, converted or compared
 * with another. Status codes, their display names, dates, image sources and ids are all stored as
 * the text received. Gson binds JSON keys to field names directly, so the field names here are the
 * wire format. Renaming a field silently leaves that value null after parsing.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

/**
 * There is no declared constructor, so Gson and callers get the implicit no-argument one, and
 * every field starts as null until it is parsed or set.
 */
public class GuideCar {

    /**
     * carName and carName2 are separate fields with no link between them; parsing fills each one
     * only from its own JSON key.
     */
    private String carName;
    /**
     * carType and carTypeName are independent, and setting one never updates the other, so code
     * that changes the type has to set both.
     */
    private String carType;
    private String carTypeName;
    /**
     * Like every date field here, this is kept as a raw string with no format check, so a caller
     * that compares or sorts dates must parse them first.
     */
    private String carProduceDate;
    /**
     * Status fields are Strings even when the server sends a number. Gson's string adapter accepts
     * JSON numbers and booleans and stores their text, so a value of 1 arrives as "1" and must be
     * compared as a string.
     */
    private String signStatus;
    private String signStatusName;
    /**
     * The driving licence, yearly licence, insurance and operating permit groups each use the same
     * status, date and source layout. Only the driving licence group has its own status-name
     * field.
     */
    private String drivingLicenceStatus;
    private String drivingLicenceStatusName;
    private String drivingLicenceDate;
    private String drivingLicenceSrc;
    private String carYearLicenceStatus;
    private String carYearLicenceDate;
    private String carYearLicenceSrc;
    private String insuranceStatus;
    /**
     * This status-name field is filled only from its own JSON key and is never derived from the
     * insurance or other status fields in this class.
     */
    private String yearInsurOpersStatusName;
    private String insuranceDate;
    private String insuranceSrc;
    private String operatePermitStatus;
    private String operatePermitDate;
    private String operatePermitSrc;
    /**
     * guideCarId and guideId are separate keys; this record is tied to a guide only by the guideId
     * text it stores.
     */
    private String guideCarId;
    /**
     * The five numbered photo slots are independent fields. An absent key leaves its slot null, so
     * code that loops over them must skip nulls rather than assume the slots fill in order.
     */
    private String carPhoto1;
    private String carPhoto2;
    private String carPhoto3;
    private String carPhoto4;
    private String carPhoto5;
    private String auditComment;
    private String carModel;
    /**
     * Each carPhotoNs field matches carPhotoN by number only; nothing here requires both to be set
     * together.
     */
    private String carPhoto1s;
    private String carPhoto2s;
    private String carPhoto3s;
    private String carPhoto4s;
    private String carPhoto5s;
    /**
     * Brand and model each come as an id plus a name field, all stored as text with no lookup or
     * consistency check between them.
     */
    private String carBrandId;
    private String carBrandName;
    private String carClass;
    private String carModelId;
    private String carLicenceNo;
    private String guideId;
    private String carName2;//车名称
    private String bookingTime;//最近接单时间
    /**
     * Kept as text rather than a boolean, so the exact spelling the server sends decides how
     * callers must test it.
     */
    private String special;//是否车辆优惠

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    /**
     * Ignores this instance's fields and returns a new object built by Gson; getClass() makes the
     * result the runtime subclass when called on one. Null input yields null, malformed JSON
     * throws JsonSyntaxException, keys missing from the JSON leave fields null, and unknown keys
     * are ignored.
     */
    public GuideCar parse(String jsonStr) {
        // A new Gson is created on each call with default settings only: no custom adapters and no
        // naming policy.
        return new Gson().fromJson(jsonStr, getClass());
    }

    public String getGuideCarId() {
        return guideCarId;
    }

    public void setGuideCarId(String guideCarId) {
        this.guideCarId = guideCarId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarType() {
        return carType;
    }
    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }
    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarProduceDate() {
        return carProduceDate;
    }

    public void setCarProduceDate(String carProduceDate) {
        this.carProduceDate = carProduceDate;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getDrivingLicenceStatus() {
        return drivingLicenceStatus;
    }

    public void setDrivingLicenceStatus(String drivingLicenceStatus) {
        this.drivingLicenceStatus = drivingLicenceStatus;
    }

    public String getDrivingLicenceDate() {
        return drivingLicenceDate;
    }

    public void setDrivingLicenceDate(String drivingLicenceDate) {
        this.drivingLicenceDate = drivingLicenceDate;
    }

    public String getDrivingLicenceSrc() {
        return drivingLicenceSrc;
    }

    public void setDrivingLicenceSrc(String drivingLicenceSrc) {
        this.drivingLicenceSrc = drivingLicenceSrc;
    }

    public String getCarYearLicenceStatus() {
        return carYearLicenceStatus;
    }

    public void setCarYearLicenceStatus(String carYearLicenceStatus) {
        this.carYearLicenceStatus = carYearLicenceStatus;
    }

    public String getCarYearLicenceDate() {
        return carYearLicenceDate;
    }

    public void setCarYearLicenceDate(String carYearLicenceDate) {
        this.carYearLicenceDate = carYearLicenceDate;
    }

    public String getCarYearLicenceSrc() {
        return carYearLicenceSrc;
    }

    public void setCarYearLicenceSrc(String carYearLicenceSrc) {
        this.carYearLicenceSrc = carYearLicenceSrc;
    }


    public String getInsuranceStatus() {
        return insuranceStatus;
    }

    public void setInsuranceStatus(String insuranceStatus) {
        this.insuranceStatus = insuranceStatus;
    }

    public String getInsuranceDate() {
        return insuranceDate;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }

    public String getInsuranceSrc() {
        return insuranceSrc;
    }

    public void setInsuranceSrc(String insuranceSrc) {
        this.insuranceSrc = insuranceSrc;
    }

    public String getOperatePermitSrc() {
        return operatePermitSrc;
    }

    public void setOperatePermitSrc(String operatePermitSrc) {
        this.operatePermitSrc = operatePermitSrc;
    }

    public String getCarPhoto1() {
        return carPhoto1;
    }

    public void setCarPhoto1(String carPhoto1) {
        this.carPhoto1 = carPhoto1;
    }

    public String getCarPhoto2() {
        return carPhoto2;
    }

    public void setCarPhoto2(String carPhoto2) {
        this.carPhoto2 = carPhoto2;
    }

    public String getCarPhoto3() {
        return carPhoto3;
    }

    public void setCarPhoto3(String carPhoto3) {
        this.carPhoto3 = carPhoto3;
    }

    public String getCarPhoto4() {
        return carPhoto4;
    }

    public void setCarPhoto4(String carPhoto4) {
        this.carPhoto4 = carPhoto4;
    }

    public String getCarPhoto5() {
        return carPhoto5;
    }

    public void setCarPhoto5(String carPhoto5) {
        this.carPhoto5 = carPhoto5;
    }

    /**
     * Setting any status field leaves auditComment as it was; nothing in this class clears or
     * updates it.
     */
    public String getAuditComment() {
        return auditComment;
    }

    public void setAuditComment(String auditComment) {
        this.auditComment = auditComment;
    }

    public String getOperatePermitStatus() {
        return operatePermitStatus;
    }

    public void setOperatePermitStatus(String operatePermitStatus) {
        this.operatePermitStatus = operatePermitStatus;
    }

    public String getOperatePermitDate() {
        return operatePermitDate;
    }

    public void setOperatePermitDate(String operatePermitDate) {
        this.operatePermitDate = operatePermitDate;
    }

    public String getSignStatusName() {
        return signStatusName;
    }

    public void setSignStatusName(String signStatusName) {
        this.signStatusName = signStatusName;
    }

    public String getDrivingLicenceStatusName() {
        return drivingLicenceStatusName;
    }

    public void setDrivingLicenceStatusName(String drivingLicenceStatusName) {
        this.drivingLicenceStatusName = drivingLicenceStatusName;
    }

    public String getYearInsurOpersStatusName() {
        return yearInsurOpersStatusName;
    }

    public void setYearInsurOpersStatusName(String yearInsurOpersStatusName) {
        this.yearInsurOpersStatusName = yearInsurOpersStatusName;
    }


    public String getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    public String getCarClass() {
        return carClass;
    }

    public void setCarClass(String carClass) {
        this.carClass = carClass;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public String getCarLicenceNo() {
        return carLicenceNo;
    }

    public void setCarLicenceNo(String carLicenceNo) {
        this.carLicenceNo = carLicenceNo;
    }


    public String getCarName2() {
        return carName2;
    }

    public void setCarName2(String carName2) {
        this.carName2 = carName2;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(String bookingTime) {
        this.bookingTime = bookingTime;
    }

    public String getCarPhoto1s() {
        return carPhoto1s;
    }

    public void setCarPhoto1s(String carPhoto1s) {
        this.carPhoto1s = carPhoto1s;
    }

    public String getCarPhoto2s() {
        return carPhoto2s;
    }

    public void setCarPhoto2s(String carPhoto2s) {
        this.carPhoto2s = carPhoto2s;
    }

    public String getCarPhoto3s() {
        return carPhoto3s;
    }

    public void setCarPhoto3s(String carPhoto3s) {
        this.carPhoto3s = carPhoto3s;
    }

    public String getCarPhoto4s() {
        return carPhoto4s;
    }

    public void setCarPhoto4s(String carPhoto4s) {
        this.carPhoto4s = carPhoto4s;
    }

    public String getCarPhoto5s() {
        return carPhoto5s;
    }

    public void setCarPhoto5s(String carPhoto5s) {
        this.carPhoto5s = carPhoto5s;
    }
}
