/*
 * A car check's title and sign status, kept as both a code and a display name, with its list of
 * CarResult title and content rows.
 */
package com.evnevex.guide.data.entity;

import java.util.List;

public class CarCheckResult {

    private String title;
    /**
     * signStatus is a code kept as a string; signStatusName is its text for display.
     */
    private String signStatus;
    private String signStatusName;
    private List<CarResult> carResult;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getSignStatusName() {
        return signStatusName;
    }

    public void setSignStatusName(String signStatusName) {
        this.signStatusName = signStatusName;
    }

    /**
     * Returns null until a list is set.
     */
    public List<CarResult> getCarResult() {
        return carResult;
    }

    public void setCarResult(List<CarResult> carResult) {
        this.carResult = carResult;
    }
}
