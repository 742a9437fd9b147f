package com.evnevex.guide.data.entity;

import java.io.Serializable;

/**
 * One platform message of the guide's message lists: its category code (item), read status
 * ("0" unread, "1" read), texts, publish time and the page it opens.
 */
public class MineMessage implements Serializable {
    public String item;
    private String readStatus;
    private String title;
    private String subTitle;
    private String pubTime;
    private String url;

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getUrl() {
        return url;
    }
}
