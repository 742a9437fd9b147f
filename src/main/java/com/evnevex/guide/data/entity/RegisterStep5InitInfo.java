/*
 * Holds a registration step about who owns the car and the car's papers: owner identity, driving
 * licence, vehicle tax receipt and insurance. Each document is stored as a pair of a validity date
 * string and an image path. isOwn marks whether the car is in the guide's own name, but the owner
 * fields keep whatever was set; the class does not clear or fill them from that flag. Accessors
 * are plain get/set in field order with no checks.
 */
package com.evnevex.guide.data.entity;

public class RegisterStep5InitInfo {
    private String signStatus;              // 新导游车辆所有人信息审核状态
    /**
     * Boxed Integer; a null value throws NullPointerException if unboxed into an int.
     */
    private Integer isOwn;                  // 是否本人名下车辆标识 【0：否 1：是】
    /**
     * Uses the same six codes as identityType in RegisterStep3InitInfo.
     */
    private Integer carOwnerIndentityType;  // 车主证件类型【0：身份证 1：护照 2：港澳通行证 3：台湾通行证 4：台胞证 5：其它】
    private String carOwnerIndentityNo;     // 车主证件号码
    /**
     * Text date with no format check, as with the other validity dates below.
     */
    private String carOwnerIdentityDate;    // 车主证件有效期
    private String carOwnerIdentitySrc;     // 车主证件原件照片地址
    /**
     * Pairs with carLicenceSrc; the two are set separately, so one may be present without the
     * other.
     */
    private String carLicenceValidDate;     // 行驶证有效期
    private String carLicenceSrc;             // 行驶证原件照片地址
    private String carYearLicenceValidDate; // 车船税完税凭证有效期
    private String carYearLicenceSrc;         // 车船税完税凭证原件照片地址
    /**
     * Last document pair; nothing orders the pairs or requires all of them.
     */
    private String carInsuranceValidDate;   // 保险单有效期
    private String carInsuranceSrc;           // 保险单原件照片地址

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public Integer getIsOwn() {
        return isOwn;
    }

    public void setIsOwn(Integer isOwn) {
        this.isOwn = isOwn;
    }

    /**
     * Getter and setter keep the Indentity spelling of the field, so JavaBeans property mapping
     * uses that name.
     */
    public Integer getCarOwnerIndentityType() {
        return carOwnerIndentityType;
    }

    public void setCarOwnerIndentityType(Integer carOwnerIndentityType) {
        this.carOwnerIndentityType = carOwnerIndentityType;
    }

    public String getCarOwnerIndentityNo() {
        return carOwnerIndentityNo;
    }

    public void setCarOwnerIndentityNo(String carOwnerIndentityNo) {
        this.carOwnerIndentityNo = carOwnerIndentityNo;
    }

    public String getCarOwnerIdentityDate() {
        return carOwnerIdentityDate;
    }

    public void setCarOwnerIdentityDate(String carOwnerIdentityDate) {
        this.carOwnerIdentityDate = carOwnerIdentityDate;
    }

    public String getCarOwnerIdentitySrc() {
        return carOwnerIdentitySrc;
    }

    public void setCarOwnerIdentitySrc(String carOwnerIdentitySrc) {
        this.carOwnerIdentitySrc = carOwnerIdentitySrc;
    }

    public String getCarLicenceValidDate() {
        return carLicenceValidDate;
    }

    public void setCarLicenceValidDate(String carLicenceValidDate) {
        this.carLicenceValidDate = carLicenceValidDate;
    }

    public String getCarLicenceSrc() {
        return carLicenceSrc;
    }

    public void setCarLicenceSrc(String carLicenceSrc) {
        this.carLicenceSrc = carLicenceSrc;
    }

    public String getCarYearLicenceValidDate() {
        return carYearLicenceValidDate;
    }

    public void setCarYearLicenceValidDate(String carYearLicenceValidDate) {
        this.carYearLicenceValidDate = carYearLicenceValidDate;
    }

    public String getCarYearLicenceSrc() {
        return carYearLicenceSrc;
    }

    public void setCarYearLicenceSrc(String carYearLicenceSrc) {
        this.carYearLicenceSrc = carYearLicenceSrc;
    }

    public String getCarInsuranceValidDate() {
        return carInsuranceValidDate;
    }

    public void setCarInsuranceValidDate(String carInsuranceValidDate) {
        this.carInsuranceValidDate = carInsuranceValidDate;
    }

    public String getCarInsuranceSrc() {
        return carInsuranceSrc;
    }

    public void setCarInsuranceSrc(String carInsuranceSrc) {
        this.carInsuranceSrc = carInsuranceSrc;
    }
}
