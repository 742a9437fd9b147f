/*
 * Holds a note and a list of content lines, read-only through its getters.
 */
package com.evnevex.guide.data.entity;

import java.util.List;

public class CancelInfoBean {
    private String note;
    private List<String> contentList;

    public String getNote() {
        return note;
    }

    public List<String> getContentList() {
        return contentList;
    }
}
