/*
 * Holds one tip's description; with no setter it is read-only.
 */
package com.evnevex.guide.data.bean;

public class TipsList {
    private String description;

    public String getDescription() {
        return description;
    }
}
