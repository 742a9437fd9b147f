/*
 * Maps a shareholder-bonus response through Gson: bonus counts, a rule URL, bonus lines that each
 * have a bold part, privilege cards, a guest count, and the guide's share data for building a
 * share message. Public field names must match the JSON keys; an absent key leaves an int at 0 and
 * an object null.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

public class ShareHolderEntity {

    public int registeredBonus;
    public int orderBonus;
    public String ruleUrl;// 活动规则
    public List<HorseRaceLamp> horseRaceLamp;
    public List<ShareholderPrivilege> shareholderPrivilegeList;
    public int myGuests;
    public GuideShareInfo guideShareInfo;

    public static class HorseRaceLamp {

        public String bonusContent;
        public String boldPart;// 加粗显示的部分
    }

    public static class ShareholderPrivilege {

        public String imageUrl;
        public String remark;
        public String title;
    }

    public static class GuideShareInfo {

        public String shareImage;
        public String shareUrl;
        public String shareTitle;
        public String shareContent;
        public String shareTxt;
        public String countryName;
        public String cityName;
        public String avatar;
        public String guideName;
    }

    public static ShareHolderEntity parse(String jsonString) {
        return new Gson().fromJson(jsonString, ShareHolderEntity.class);
    }
}
