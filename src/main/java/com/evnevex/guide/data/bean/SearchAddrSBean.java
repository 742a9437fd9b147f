package com.evnevex.guide.data.bean;

import com.google.gson.Gson;
import java.util.List;

/**
 * A page of places found by the address search, with the token of the next page.
 */
public class SearchAddrSBean {
    private List<SearchAddrBean> places;
    private String pageToken;

    public SearchAddrSBean parse(String json) {
        return new Gson().fromJson(json, getClass());
    }

    public List<SearchAddrBean> getPlaces() {
        return places;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPlaces(List<SearchAddrBean> places) {
        this.places = places;
    }
}
