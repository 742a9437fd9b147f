/*
 * A pinned platform notice with a title, subtitle and jump url, read through parse.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

/**
 * A notice the platform pins on the workbench or the studio.
 */
public class ForceMsgBean {
    /**
     * Codes for where a notice is pinned: 1 for the workbench, 2 for the studio.
     */
    public static final int WORKBENCH_FORCE_MSG = 1;
    public static final int STUDIO_FORCE_MSG = 2;

    private String title;
    private String subTitle;
    private String jumpUrl;

    /**
     * Returns a new notice and leaves this one untouched; the result is null for empty JSON.
     */
    public ForceMsgBean parse(String json) {
        return new Gson().fromJson(json, ForceMsgBean.class);
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
