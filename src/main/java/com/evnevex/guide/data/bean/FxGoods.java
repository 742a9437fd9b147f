/*
 * A line product that can be recommended, with its number, name, picture, day count, departure
 * city and place, and detail url.
 */
package com.evnevex.guide.data.bean;

import java.io.Serializable;

/**
 * 可推荐给客人的线路商品
 */
public class FxGoods implements Serializable {
    public String goodNo;
    public String goodName;
    public String pic;
    public int daysCount;
    public String depCityName;
    public String depPlaceName;
    public String poiDetailUrl;
}
