/*
 * Stand-in for umeng feedback (com.umeng.fb), which no registry serves: one message of a feedback
 * conversation.
 */
package com.umeng.fb.model;

public class Reply {

    public final String content;

    public Reply(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }
}
