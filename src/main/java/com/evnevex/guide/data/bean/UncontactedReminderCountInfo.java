package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

/**
 * How many orders start soon while the guide has not contacted their customer yet.
 */
public class UncontactedReminderCountInfo {
    private int count;

    public UncontactedReminderCountInfo parse(String json) {
        return new Gson().fromJson(json, UncontactedReminderCountInfo.class);
    }

    public int getCount() {
        return count;
    }
}
