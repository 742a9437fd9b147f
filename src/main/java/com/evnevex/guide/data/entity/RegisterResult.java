package com.evnevex.guide.data.entity;

/**
 * One point of a registration audit: what is wrong and what is asked for.
 */
public class RegisterResult {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
