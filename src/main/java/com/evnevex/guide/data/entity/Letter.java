/*
 * Extends the IM base bean with the chat target's details: id, name, avatar, gender, cancel and
 * blacklist flags, location, order count and tags. parse builds one from JSON with Gson.
 */
package com.evnevex.guide.data.entity;

import com.evnevex.im.entity.HbcLogicImBean;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 一个聊天对象（会话）：客人、客服、合伙人或群组，含其云信id和最后一条消息
 */
public class Letter extends HbcLogicImBean implements Serializable {
    public String targetId;
    public String targetName;
    public String targetAvatar;
    /**
     * gender and decisionMaker are Integer, so they are null when absent, while int fields read 0.
     */
    public Integer gender;
    public int isCancel;
    public int inBlack;
    public Integer decisionMaker;
    public String country_name;
    public String city_name;
    public int orderNos;
    public String guideGroupRemark;
    public String oldCustomerTag;
    public String serviceTimeTag;
    public boolean isLastServiceBean;

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public Integer getGender() {
        return gender;
    }

    public int getIsCancel() {
        return isCancel;
    }

    public int getInBlack() {
        return inBlack;
    }

    /** The chat target of ImTargetInfoRequest; null for empty data. */
    public static Letter parse(String json) {
        // Blank text gives null here before it reaches Gson, so callers must check for null.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, Letter.class);
    }
}
