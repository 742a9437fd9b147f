package com.evnevex.guide.data.entity;

/**
 * A label a customer gave the guide with a comment.
 */
public class AssessmentTag {
    private String name;

    public String getName() {
        return name;
    }
}
