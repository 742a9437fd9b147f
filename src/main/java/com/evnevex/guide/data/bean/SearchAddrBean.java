package com.evnevex.guide.data.bean;

/**
 * A place found by the address search.
 */
public class SearchAddrBean {
    private String placeName;
    private String placeAddress;

    public String getPlaceName() {
        return placeName;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }
}
