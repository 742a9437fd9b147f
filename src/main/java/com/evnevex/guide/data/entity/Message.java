package com.evnevex.guide.data.entity;

/**
 * A platform message of the oldest message list (MessageFragment); status "0" is unread.
 */
public class Message {
    private String messageId;
    private String title;
    private String url;
    private String pubDate;
    private String status;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getStatus() {
        return status;
    }
}
