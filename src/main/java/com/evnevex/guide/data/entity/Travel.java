/*
 * Holds one day's itinerary parts and turns them into an ordered list for display. Once the part
 * fields are filled, setJourneyPOAList, called directly or through classify, rebuilds
 * journeyDetails and tags each part with a showTypeName string. Until then getJourneyPOAList
 * returns an empty list, because the constructor only creates an empty list.
 */
package com.evnevex.guide.data.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Travel {

    /**
     * dateStr is not put into journeyDetails.
     */
    private String dateStr;

    JourneyAirPOAImpl pickup;
    JourneyDetailPOAImpl journey;
    JourneyAirPOAImpl transfer;
    String emptyMsg;
    JourneySMVPOAImpl guideMeal;
    JourneySMVPOAImpl guideStay;
    JourneyJob job;

    List<JourneyPOA> journeyDetails;
    JourneyNoDetailJourneyPOAImpl journeyNoDetailJourneyPOA;

    /**
     * Set only from journey.hasDetailUrl inside setJourneyPOAList; when journey is null, the
     * earlier value stays.
     */
    private boolean HasDetailUrl = false;

    public Travel() {
        HasDetailUrl = false;
        journeyDetails = new ArrayList<JourneyPOA>();
    }

    public List<JourneyPOA> getJourneyPOAList() {
        return journeyDetails;
    }

    /**
     * Parts go in a fixed order: pickup, journey, the empty-message placeholder, transfer,
     * guideMeal, guideStay, job. Null parts are left out. Each call replaces the old list with a
     * new one, so a second call adds no duplicates but drops anything set through
     * setJourneyDetails.
     */
    public void setJourneyPOAList() {
        journeyDetails = new ArrayList<>();
        if (pickup != null) {
            pickup.showTypeName = "pickup";
            journeyDetails.add(pickup);
        }

        if (journey != null) {
            journey.showTypeName = "journey";
            setHasDetailUrl(journey.hasDetailUrl);
            journeyDetails.add(journey);
        }

        // A new placeholder is built on every call and copies emptyMsg; null or empty text adds no
        // entry.
        if (!TextUtils.isEmpty(emptyMsg)) {
            journeyNoDetailJourneyPOA = new JourneyNoDetailJourneyPOAImpl();
            journeyNoDetailJourneyPOA.emptyMsg = emptyMsg;
            journeyNoDetailJourneyPOA.showTypeName = "emptyMsg";
            journeyDetails.add(journeyNoDetailJourneyPOA);
        }

        if (transfer != null) {
            transfer.showTypeName = "transfer";
            journeyDetails.add(transfer);
        }
        if (guideMeal != null){
            guideMeal.showTypeName = "guideMeal";
            journeyDetails.add(guideMeal);
        }
        if (guideStay != null){
            guideStay.showTypeName = "guideStay";
            journeyDetails.add(guideStay);
        }
        if (job != null){
            job.showTypeName = "job";
            journeyDetails.add(job);
        }
    }

    public void setJourneyDetails(List<JourneyPOA> journeyDetails) {
        this.journeyDetails = journeyDetails;
    }

    public JourneyJob getJob() {
        return job;
    }

    public boolean isHasDetailUrl() {
        return HasDetailUrl;
    }

    public void setHasDetailUrl(boolean hasDetailUrl) {
        HasDetailUrl = hasDetailUrl;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public JourneyAirPOAImpl getPickup() {
        return pickup;
    }

    public void setPickup(JourneyAirPOAImpl pickup) {
        this.pickup = pickup;
    }

    public JourneyDetailPOAImpl getJourney() {
        return journey;
    }

    public void setJourney(JourneyDetailPOAImpl journey) {
        this.journey = journey;
    }

    public JourneyAirPOAImpl getTransfer() {
        return transfer;
    }

    public void setTransfer(JourneyAirPOAImpl transfer) {
        this.transfer = transfer;
    }


    /**
     * A null or empty list is a no-op; otherwise each Travel is rebuilt in place.
     */
    public static void classify(List<Travel> travelList) {
        if (travelList == null || travelList.size() == 0) {
            return;
        }
        for (Travel travel : travelList) {
            travel.setJourneyPOAList();
        }
    }
}
