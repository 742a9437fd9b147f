/*
 * Holds a group reminder card: parseData fills the title, destination, start and end dates and
 * remark from the message's JSON, and packData writes the same five keys back, so a card survives
 * a round trip unchanged.
 */
package com.evnevex.im.custom.attachment;

import com.alibaba.fastjson.JSONObject;
import com.evnevex.im.custom.CustomAttachment;

/**
 * 分群群组提醒卡片：目的地、日期和备注
 */
public class MsgGroupTipCardAttachment extends CustomAttachment {
    private String title;
    private String destination;
    private String startDate;
    private String endDate;
    private String remark;

    public MsgGroupTipCardAttachment() {
        super(CustomAttachment.VALUE_GROUP_MSG_TIP_TYPE);
    }

    public String getTitle() {
        return title;
    }

    public String getDestination() {
        return destination;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString("title");
        destination = data.getString("destination");
        startDate = data.getString("startDate");
        endDate = data.getString("endDate");
        remark = data.getString("remark");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("destination", destination);
        data.put("startDate", startDate);
        data.put("endDate", endDate);
        data.put("remark", remark);
        return data;
    }
}
