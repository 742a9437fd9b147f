/*
 * Holds custom goods order details filled from JSON by Gson; the class is Serializable, so it can
 * be written with Java serialization.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class CustomGoodsEntity implements Serializable {

    public String goodsName;
    public String goodsDesc;
    public String userMobile;
    public String userAreaCode;
    public String userName;
    public String salePrice;

    public String userRemark;

    /**
     * Does not catch Gson's exceptions, so malformed JSON throws, and null or empty input returns
     * null.
     */
    public static CustomGoodsEntity newInstance(String json){
        Gson gson = new Gson();
        CustomGoodsEntity entity = gson.fromJson(json, CustomGoodsEntity.class);
        return entity;
    }
}
