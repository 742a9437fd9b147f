/*
 * Holds driving-licence fields read from JSON through Gson, with a getter and setter for each.
 * parse does not fill the object it is called on; it builds and returns a new one, so callers must
 * use the return value.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 行驶证信息实体
 */
@NBSInstrumented
public class DrivercardInfoBean {

    private String drivingLicenseNo; //行驶证编号
    private String drivingLicenseSrc; //行驶证url
    private String drivingLicenseValidDate; //行驶证有效期截止时间
    private String drivingLicenseValid; //行驶证有效状态
    private String driveStart; //驾驶证有效开始时间


    /**
     * Gson matches JSON keys to field names exactly, and keys with no matching field are ignored.
     * getClass() is the runtime class, so a subclass calling parse gets an instance of its own
     * type back. Fields of the receiver are never changed here.
     */
    public DrivercardInfoBean parse(String data) {

        Gson gson = new Gson();
        DrivercardInfoBean drivercardInfoBean = NBSGsonInstrumentation.fromJson(gson, data, getClass());
        return drivercardInfoBean;

    }

    public String getDriveStart() {
        return driveStart;
    }

    public void setDriveStart(String driveStart) {
        this.driveStart = driveStart;
    }

    public String getDrivingLicenseNo() {
        return drivingLicenseNo;
    }

    public void setDrivingLicenseNo(String drivingLicenseNo) {
        this.drivingLicenseNo = drivingLicenseNo;
    }

    public String getDrivingLicenseSrc() {
        return drivingLicenseSrc;
    }

    public void setDrivingLicenseSrc(String drivingLicenseSrc) {
        this.drivingLicenseSrc = drivingLicenseSrc;
    }

    public String getDrivingLicenseValid() {
        return drivingLicenseValid;
    }

    public void setDrivingLicenseValid(String drivingLicenseValid) {
        this.drivingLicenseValid = drivingLicenseValid;
    }

    public String getDrivingLicenseValidDate() {
        return drivingLicenseValidDate;
    }

    public void setDrivingLicenseValidDate(String drivingLicenseValidDate) {
        this.drivingLicenseValidDate = drivingLicenseValidDate;
    }
}
