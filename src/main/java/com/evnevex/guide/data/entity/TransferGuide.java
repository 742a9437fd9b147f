/*
 * A guide offered for a transfer: the id, the name and the guide's cars as TransferGuideCar items.
 * Plain fields with getters and setters, and no logic of its own.
 */
package com.evnevex.guide.data.entity;

import java.util.List;

public class TransferGuide {

    private String guideId;
    private String guideName;
    private List<TransferGuideCar> guideCars;

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public String getGuideName() {
        return guideName;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public List<TransferGuideCar> getGuideCars() {
        return guideCars;
    }

    public void setGuideCars(List<TransferGuideCar> guideCars) {
        this.guideCars = guideCars;
    }
}
