/*
 * One car of a TransferGuide: its guideCarId and two text fields, carInfo1 and carInfo2. They are
 * kept as given, with getters and setters and no checks.
 */
package com.evnevex.guide.data.entity;

public class TransferGuideCar {

    private String guideCarId;
    private String carInfo1;
    private String carInfo2;

    public String getGuideCarId() {
        return guideCarId;
    }

    public void setGuideCarId(String guideCarId) {
        this.guideCarId = guideCarId;
    }

    public String getCarInfo1() {
        return carInfo1;
    }

    public void setCarInfo1(String carInfo1) {
        this.carInfo1 = carInfo1;
    }

    public String getCarInfo2() {
        return carInfo2;
    }

    public void setCarInfo2(String carInfo2) {
        this.carInfo2 = carInfo2;
    }
}
