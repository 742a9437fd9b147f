package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The car a guide registers or edits, shared by the car steps (driving documents, car info, car
 * photos) and sent by RegisterCarRequest or EditCarRequest. The *Src fields hold the uploaded
 * images' urls; the page* fields hold the same images' local paths for the step that shows them.
 * isOwn: 1 the guide's own car, 0 another person's, 2 an organisation's.
 */
public class GetRegisterCarInfo implements Serializable {

    public int guideCarId;
    public int carId;
    public int carBrandId;
    public String carBrandName;
    public String carName;
    /** Seats of the car. */
    public int carClass;
    public String carProduceDate;
    public String carLicenceNo;
    public String carPhoto1;
    public String carPhoto2;
    public String carPhoto3;
    public String carPhoto4;
    public String carPhoto5;
    public String operatePermitDate;
    public String operatePermitSrc;
    public int isOwn;
    public int carOwnerIdentityType;
    public String carOwnerIndentityName;
    public String carOwnerIndentityNo;
    public String carOwnerIdentityDate;
    public String carOwnerIdentitySrc;
    public String drivingLicenceNo;
    public String driveStart;
    public String drivingLicenceDate;
    public String drivingLicenceSrc;
    public String identityDrivingSrc;
    public String carLicenceValidDate;
    public String carLicenceSrc;
    public String carYearLicenceDate;
    public String carYearLicenceSrc;
    public String insuranceDate;
    public String insuranceSrc;

    /** Whether the car steps start at the car info instead of the driving documents. */
    public boolean gotoCarInfo;

    public String page1_1;
    public String page1_2;
    public String page2_1;
    public String page2_2;
    public String page2_3;
    public String page2_4;
    public String page2_5;
    public String page2_6;
    public String page2_7;
    public String page2_8;
    public String page2_9;
    public String page2_10;
    public String page2_11;
    public String page2_12;
    public String page2_13;
    public String page2_14;
    public String page3_1;
    public String page3_2;
    public String page3_3;
    public String page3_4;
    public String page3_5;

    public static GetRegisterCarInfo getInstance(String json) {
        GetRegisterCarInfo info = new Gson().fromJson(json, GetRegisterCarInfo.class);
        return info != null ? info : new GetRegisterCarInfo();
    }
}
