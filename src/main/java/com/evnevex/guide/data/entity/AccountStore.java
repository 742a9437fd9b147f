package com.evnevex.guide.data.entity;

/**
 * One entry of the guide's grain store: what it was for, the grain it moved and when.
 */
public class AccountStore {
    private String content;
    private String grain;
    private String createTime;

    public String getContent() {
        return content;
    }

    public String getGrain() {
        return grain;
    }

    public String getCreateTime() {
        return createTime;
    }
}
