/*
 * Carries one own-order detail between screens: getSelfOrderDetail builds it from JSON, and
 * writeToParcel and the Parcel constructor flatten and rebuild it field by field. Both must list
 * the same fields in the same order, with matching readInt/writeInt and readString/writeString
 * calls, because a Parcel stores no field names. A new field has to be added at the same position
 * in both.
 */
package com.evnevex.guide.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The detail of an own order (SelfOrderDetailRequest), shown by OwnOrderDetailActivity and handed
 * to the editors as the "self_order_detail" extra. Times are "yyyy-MM-dd HH:mm:ss"; the flight
 * fields belong to pickups (flight*) and sends (flightAirport*).
 */
public class SelfOrderDetail implements Parcelable {
    public String orderNo;
    public int orderType;
    public String orderTypeName;
    public String serviceTime;
    public String serviceEndTime;
    public int totalDays;
    public int serviceCityId;
    public String serviceCityName;
    public String startAddress;
    public String destAddress;
    public String userName;
    public String userAreaCode;
    public String userMobile;
    public String userRemark;
    public String flightNo;
    public String flightFlyTime;
    public String flightArriveTime;
    public String flightAirportCode;
    public String flightAirportName;
    public String flightAirportCityName;
    public int flightAirportCityId;
    public String flightDestCode;
    public String flightDestName;
    public String flightDestCityName;
    public int flightDestCityId;

    /**
     * An explicit no-arg constructor is needed because declaring the Parcel constructor removes
     * the implicit one.
     */
    public SelfOrderDetail() {
    }

    /**
     * A static factory that returns a new object. Gson leaves int fields 0 and strings null when
     * the JSON omits them.
     */
    public static SelfOrderDetail getSelfOrderDetail(String json) {
        return new Gson().fromJson(json, SelfOrderDetail.class);
    }

    /**
     * Reads in exactly the order that writeToParcel writes. A string written as null reads back as
     * null, while the int ids cannot carry a null.
     */
    protected SelfOrderDetail(Parcel in) {
        orderNo = in.readString();
        orderType = in.readInt();
        orderTypeName = in.readString();
        serviceTime = in.readString();
        serviceEndTime = in.readString();
        totalDays = in.readInt();
        serviceCityId = in.readInt();
        serviceCityName = in.readString();
        startAddress = in.readString();
        destAddress = in.readString();
        userName = in.readString();
        userAreaCode = in.readString();
        userMobile = in.readString();
        userRemark = in.readString();
        flightNo = in.readString();
        flightFlyTime = in.readString();
        flightArriveTime = in.readString();
        flightAirportCode = in.readString();
        flightAirportName = in.readString();
        flightAirportCityName = in.readString();
        // Ints and strings alternate here, so a read of the wrong type shifts every field after
        // it.
        flightAirportCityId = in.readInt();
        flightDestCode = in.readString();
        flightDestName = in.readString();
        flightDestCityName = in.readString();
        flightDestCityId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order mirrors the Parcel constructor. flags goes unused because every field is a
        // plain string or int.
        dest.writeString(orderNo);
        dest.writeInt(orderType);
        dest.writeString(orderTypeName);
        dest.writeString(serviceTime);
        dest.writeString(serviceEndTime);
        dest.writeInt(totalDays);
        dest.writeInt(serviceCityId);
        dest.writeString(serviceCityName);
        dest.writeString(startAddress);
        dest.writeString(destAddress);
        dest.writeString(userName);
        dest.writeString(userAreaCode);
        dest.writeString(userMobile);
        dest.writeString(userRemark);
        dest.writeString(flightNo);
        dest.writeString(flightFlyTime);
        dest.writeString(flightArriveTime);
        dest.writeString(flightAirportCode);
        dest.writeString(flightAirportName);
        dest.writeString(flightAirportCityName);
        dest.writeInt(flightAirportCityId);
        dest.writeString(flightDestCode);
        dest.writeString(flightDestName);
        dest.writeString(flightDestCityName);
        dest.writeInt(flightDestCityId);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Lets Intent extras and Bundles rebuild the object; newArray serves typed array extras.
     */
    public static final Creator<SelfOrderDetail> CREATOR = new Creator<SelfOrderDetail>() {
        @Override
        public SelfOrderDetail createFromParcel(Parcel in) {
            return new SelfOrderDetail(in);
        }

        @Override
        public SelfOrderDetail[] newArray(int size) {
            return new SelfOrderDetail[size];
        }
    };
}
