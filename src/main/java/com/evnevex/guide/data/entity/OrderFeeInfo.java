/*
 * Read-only texts of what an order's price includes, includes as extras and excludes; with no
 * setters or constructor, fields stay null unless deserialization fills them.
 */
package com.evnevex.guide.data.entity;

/**
 * What the price includes and excludes.
 */
public class OrderFeeInfo {
    private String includeStr;
    private String includeAttachStr;
    private String excludeStr;

    public String getIncludeStr() {
        return includeStr;
    }

    public String getIncludeAttachStr() {
        return includeAttachStr;
    }

    public String getExcludeStr() {
        return excludeStr;
    }
}
