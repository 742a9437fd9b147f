package com.evnevex.guide.data.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One day of a guide's calendar stock (GuideStockRequest). stockStatus: 101 serviceable and free,
 * 102/201 serviceable with orders, 401 serviceable with events only, 302 not serviceable (rest).
 * The calendar screens keep the days in month groups: maps from a "yyyy-MM" key to that month's
 * days (null until loaded).
 */
public class GuideStockEntity {
    public String serviceDate;      // yyyy-MM-dd
    public int stockStatus;
    public int hbcOrderCount;       // platform orders that day
    public int otherOrderCount;     // own orders that day
    public int eventGuideCount;     // events that day

    public String getServiceDate() {
        return serviceDate;
    }

    public int getStockStatus() {
        return stockStatus;
    }

    /** The days of the answer's data (a JSON array); an empty or unreadable answer gives an empty list. */
    public static ArrayList<GuideStockEntity> getGuideStockList(String json) {
        ArrayList<GuideStockEntity> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<ArrayList<GuideStockEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<GuideStockEntity>() : list;
    }

    /** Fills every group with the days of its month (an empty list for a month without days). */
    public static void groupGuideStockByMonth(List<HashMap<String, List<GuideStockEntity>>> monthGroups, List<GuideStockEntity> stocks) {
        synchronized (monthGroups) {
            for (HashMap<String, List<GuideStockEntity>> group : monthGroups) {
                for (String month : group.keySet()) {
                    group.put(month, daysOfMonth(stocks, month));
                }
            }
        }
    }

    /** Puts one loaded month's days into the group of that month. */
    public static void putMonthDataToMonthGroup(List<HashMap<String, List<GuideStockEntity>>> monthGroups, List<GuideStockEntity> stocks) {
        if (stocks == null || stocks.isEmpty() || stocks.get(0).serviceDate == null) {
            return;
        }
        String month = monthOf(stocks.get(0).serviceDate);
        synchronized (monthGroups) {
            for (HashMap<String, List<GuideStockEntity>> group : monthGroups) {
                if (group.containsKey(month)) {
                    group.put(month, daysOfMonth(stocks, month));
                }
            }
        }
    }

    /** The loaded days of the month ("yyyy-MM"), or null when that month is not loaded. */
    public static List<GuideStockEntity> getCurrentMonthList(List<HashMap<String, List<GuideStockEntity>>> monthGroups, String month) {
        synchronized (monthGroups) {
            for (HashMap<String, List<GuideStockEntity>> group : monthGroups) {
                if (group.get(month) != null) {
                    return group.get(month);
                }
            }
        }
        return null;
    }

    private static List<GuideStockEntity> daysOfMonth(List<GuideStockEntity> stocks, String month) {
        List<GuideStockEntity> days = new ArrayList<>();
        if (stocks != null) {
            for (GuideStockEntity stock : stocks) {
                if (stock.serviceDate != null && month.equals(monthOf(stock.serviceDate))) {
                    days.add(stock);
                }
            }
        }
        return days;
    }

    private static String monthOf(String serviceDate) {
        return serviceDate.length() >= 7 ? serviceDate.substring(0, 7) : serviceDate;
    }
}
