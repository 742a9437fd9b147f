package com.evnevex.guide.data.entity;

import java.io.Serializable;

/**
 * One choice offered when the guide leaves a new order: type "1" accepts, "2" refuses with
 * priceDesc as the reason, "3" decides later.
 */
public class FloatPriceRule implements Serializable {
    private String type;
    private String priceDesc;
    private PriceGuideLocal guidePriceRaiseLocal;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public PriceGuideLocal getGuidePriceRaiseLocal() {
        return guidePriceRaiseLocal;
    }
}
