package com.evnevex.guide.data;

import com.evnevex.guide.data.entity.DayPriceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands an order's day prices from an order screen to the price change screen it opens.
 */
public class DayPriceStore {

    private static final DayPriceStore INSTANCE = new DayPriceStore();

    private List<DayPriceInfo> list = new ArrayList<>();

    public static DayPriceStore getInstance() {
        return INSTANCE;
    }

    public void setDayPriceInfos(List<DayPriceInfo> list) {
        this.list = list == null ? new ArrayList<DayPriceInfo>() : list;
    }

    public List<DayPriceInfo> getList() {
        return list;
    }
}
