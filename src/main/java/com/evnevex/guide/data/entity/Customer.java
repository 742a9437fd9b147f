package com.evnevex.guide.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A contact of an order (the booking user or a passenger) with the phone numbers to reach them.
 */
public class Customer implements Serializable {
    private String name;
    private String type;
    private String weChat;
    private String userAvatar;
    private int groupIndex;
    private List<UserMobile> contactMobiles;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getWeChat() {
        return weChat;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public List<UserMobile> getContactMobiles() {
        return contactMobiles;
    }
}
