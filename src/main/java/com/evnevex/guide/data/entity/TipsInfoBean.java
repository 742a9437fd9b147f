/*
 * One entry of TipsInfo's tip list: a title, a note and a list of TipsList items, read through
 * getters only.
 */
package com.evnevex.guide.data.entity;

import com.evnevex.guide.data.bean.TipsList;

import java.util.List;

public class TipsInfoBean {
    private String title;
    private String note;
    private List<TipsList> list;

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public List<TipsList> getList() {
        return list;
    }
}
