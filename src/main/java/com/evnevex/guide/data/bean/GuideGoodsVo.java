/*
 * Read-only description of one line product for the guide: number, name, picture, detail url, day
 * count, range text, currency, price, sale status and recommendation reason.
 */
package com.evnevex.guide.data.bean;

/**
 * A line (a goods) the guide can serve: its days, range, price in local currency and whether it is on sale.
 */
public class GuideGoodsVo {
    private String goodsNo;
    private String goodsName;
    private String goodsPicture;
    private String goodsDetailUrl;
    private int daysCount;
    private String visitScopeDesc;
    private String currency;
    /**
     * Already formatted as text, so it is shown as is; currency is kept apart in its own field.
     */
    private String guidePriceLocalFormat;
    /**
     * An int status code; its values are not defined here.
     */
    private int onsaleStatus;
    private String guideRecommendedReason;

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPicture() {
        return goodsPicture;
    }

    public String getGoodsDetailUrl() {
        return goodsDetailUrl;
    }

    public int getDaysCount() {
        return daysCount;
    }

    public String getVisitScopeDesc() {
        return visitScopeDesc;
    }

    public String getCurrency() {
        return currency;
    }

    public String getGuidePriceLocalFormat() {
        return guidePriceLocalFormat;
    }

    public int getOnsaleStatus() {
        return onsaleStatus;
    }

    public String getGuideRecommendedReason() {
        return guideRecommendedReason;
    }
}
