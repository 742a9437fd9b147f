/*
 * Parses a timeline response with Gson, then flattens each day's journeys into convertDataList in
 * day order, marking the first and last journey of each day.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;
import com.evnevex.guide.data.bean.TimeLineItem;
import com.evnevex.guide.data.bean.TimeLineListOrderBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceTimeLineEntity {
    public String currentDate;
    public long currentMS;// 服务器当前时间
    public Integer hasData;//1 有车次 0 没车次
    public List<TimeLineItem> journeyDate;

    public List<TimeLineListOrderBean> convertDataList = new ArrayList<>();

    public static ServiceTimeLineEntity newInstance(String jsonData) {
        ServiceTimeLineEntity data = null;
        try {
            data = new Gson().fromJson(jsonData, ServiceTimeLineEntity.class);
            if (data != null && data.journeyDate != null && data.journeyDate.size() > 0) {
                for (TimeLineItem timeLineItem : data.journeyDate) {
                    if (timeLineItem.journeys != null && timeLineItem.journeys.size() > 0) {
                        // A day with a single journey gets both isFirst and isLast on the same
                        // item; a day with null or empty journeys adds nothing.
                        timeLineItem.journeys.get(0).isFirst = true;
                        timeLineItem.journeys.get(timeLineItem.journeys.size() - 1).isLast = true;
                        data.convertDataList.addAll(timeLineItem.journeys);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }
}
