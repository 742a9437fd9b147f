package com.evnevex.guide.data.entity;

/** A notice the order screen shows for the order's current step. */
public class Notice {

    private final String title;
    private final String content;

    public Notice(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
