package com.evnevex.guide.data.entity;

import com.evnevex.guide.data.bean.OrderVoucherPicsBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of an order's track: what happened, when, the changes it made and its photos. isRead
 * "0" marks an entry the guide has not seen yet.
 */
public class OrderTrack {
    private String trackDesc;
    private String createTime;
    private String isRead;
    private List<OrderTrackChange> entryList;
    private ArrayList<OrderVoucherPicsBean> picList;

    /**
     * Reads the JSON array of track entries; this object is only the parser.
     */
    public List<OrderTrack> parseTracks(String json) {
        return new Gson().fromJson(json, new TypeToken<List<OrderTrack>>() {
        }.getType());
    }

    public String getTrackDesc() {
        return trackDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public List<OrderTrackChange> getEntryList() {
        return entryList;
    }

    public ArrayList<OrderVoucherPicsBean> getPicList() {
        return picList;
    }
}
