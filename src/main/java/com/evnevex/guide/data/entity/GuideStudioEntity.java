/*
 * Holds studio page data parsed from JSON by the static parse: header text, int status flags, and
 * lists of data rows, benefits and menu entries. Each list item is a small static nested class
 * that Gson builds by field name.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

public class GuideStudioEntity {
    public String cityName;
    public String avatar;
    public String guideStudioTitle;
    public String studioTitle;
    public int studioGuideStatus;
    public int isOpen;
    public String studioDataTitle;
    /**
     * Lists come back null, not empty, when their key is absent, so check before iterating.
     */
    public List<StudioData> studioDataInfo;
    public int studioLabelStatus;
    public List<StudioBenefit> studioBenefitInfo;
    public List<StudioMenu> studioMenuInfo;
    public String studioPreviewUrl;
    public String howBecomeStudioUrl;

    public static GuideStudioEntity parse(String jsonStr) {
        return new Gson().fromJson(jsonStr, GuideStudioEntity.class);
    }

    public static class StudioData {
        public String studioName;
        public String studioDesc;
    }

    public static class StudioBenefit {
        public String benefitPic;
        public String benefitTitle;
        public String content;
    }

    public static class StudioMenu {
        public String imageURL;
        public String title;
        public int type;
        public String jumpURL;
    }

}
