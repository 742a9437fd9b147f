package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

/**
 * The guide's homepage as it is shared (GuideShareHomepageRequest).
 */
public class ShareHomepageEntity {

    public static ShareHomepageEntity parse(String json) {
        return new Gson().fromJson(json, ShareHomepageEntity.class);
    }
}
