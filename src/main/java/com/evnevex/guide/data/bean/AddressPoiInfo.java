/*
 * Holds one place with its address, city, country, extra service prices and coordinates, built
 * from JSON by newInstnce.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

public class AddressPoiInfo {
    public String placeName;
    public String placeAddress;

    public String cityName;
    public int cityId;
    public String countryName;
    public int countryId;

    public double childSeatPrice1;
    public double childSeatPrice2;
    public double checkInPrice;//候机手续费
    public double pickupSignPrice;//接机标识费

    public double placeLat;//纬度
    public double placeLng;//经度

    /**
     * Gson fills the same-named fields and returns null for null or empty input.
     */
    public static AddressPoiInfo newInstnce(String addressInfo) {
        return new Gson().fromJson(addressInfo, AddressPoiInfo.class);
    }
}
