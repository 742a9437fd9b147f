/*
 * newInstance turns the answer's data into this object with Gson; empty or null data gives an
 * object whose fields are all null.
 */
package com.evnevex.guide.data.entity;

import android.text.TextUtils;

import com.evnevex.guide.data.bean.FxGoods;
import com.evnevex.guide.data.bean.FxTravel;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 我的行程：行程一页、新建行程的地址和可推荐的线路
 */
public class FxMyTravelEntity implements Serializable {
    public JourneyList journeyList;
    public String newJourneyUrl;
    public List<FxGoods> playList;

    /**
     * Static nested, so Gson can build it without an outer instance.
     */
    public static class JourneyList implements Serializable {
        public int listCount;
        public List<FxTravel> listData;
    }

    public static FxMyTravelEntity newInstance(String data) {
        return TextUtils.isEmpty(data) ? new FxMyTravelEntity() : new Gson().fromJson(data, FxMyTravelEntity.class);
    }
}
