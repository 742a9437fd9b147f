/*
 * Holds group tag data filled by Gson; the class is Serializable for Java serialization.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 群组标签
 */
public class GroupInfoEntity implements Serializable {
    public int gcode;
    /**
     * 消息
     */
    public String gmessage;
    /**
     * 群组id
     */
    public String groupImId;
    public String targetId;
    public int targetType;

    public static GroupInfoEntity getGroupInfo(String json) {
        // Throws on malformed JSON and returns null for null or empty input.
        return new Gson().fromJson(json, GroupInfoEntity.class);
    }
}
