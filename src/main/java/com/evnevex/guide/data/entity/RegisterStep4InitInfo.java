/*
 * Holds the car details gathered on a registration step: brand and model, class, plate, production
 * date, one photo and an operating permit. Brand and model each appear twice, as an Integer ID and
 * as a display name, and nothing in the class keeps a pair consistent. All accessors are plain
 * get/set with no checks.
 */
package com.evnevex.guide.data.entity;

public class RegisterStep4InitInfo {
    /**
     * Text status for the car step, separate from the guide status held for the identity step.
     */
    private String signStatus;            // 新导游车辆审核状态
    private String carBrandName;            // 汽车品牌名称
    /**
     * Boxed, so it can be null as well as any int value.
     */
    private Integer carBrandId;             // 汽车品牌ID
    private String carName;                 // 汽车型号名称
    private Integer carId;                  // 汽车型号ID
    /**
     * No range is checked; any Integer or null is accepted.
     */
    private Integer carClass;               // 汽车级别
    private String carLicenceNo;            // 机动车牌照号
    /**
     * Stored as text, not a date type.
     */
    private String carProduceDate;          // 汽车生产日期
    /**
     * Only one photo slot exists here.
     */
    private String carPhoto1;               // 车辆照片1地址
    /**
     * Date kept as a string, matched with the image path below.
     */
    private String operatePermitDate;       // 运营资质有效期
    private String operatePermitSrc;          // 运营资质原件照片地址


    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    public Integer getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(Integer carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    public Integer getCarClass() {
        return carClass;
    }

    public void setCarClass(Integer carClass) {
        this.carClass = carClass;
    }

    public String getCarLicenceNo() {
        return carLicenceNo;
    }

    public void setCarLicenceNo(String carLicenceNo) {
        this.carLicenceNo = carLicenceNo;
    }

    public String getCarProduceDate() {
        return carProduceDate;
    }

    public void setCarProduceDate(String carProduceDate) {
        this.carProduceDate = carProduceDate;
    }

    public String getCarPhoto1() {
        return carPhoto1;
    }

    public void setCarPhoto1(String carPhoto1) {
        this.carPhoto1 = carPhoto1;
    }

    public String getOperatePermitDate() {
        return operatePermitDate;
    }

    public void setOperatePermitDate(String operatePermitDate) {
        this.operatePermitDate = operatePermitDate;
    }

    public String getOperatePermitSrc() {
        return operatePermitSrc;
    }

    public void setOperatePermitSrc(String operatePermitSrc) {
        this.operatePermitSrc = operatePermitSrc;
    }
}
