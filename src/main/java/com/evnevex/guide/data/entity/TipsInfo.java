package com.evnevex.guide.data.entity;

import java.util.List;

/**
 * The notes shown in the order's notes section.
 */
public class TipsInfo {
    private List<TipsInfoBean> tipsList;

    public List<TipsInfoBean> getTipsList() {
        return tipsList;
    }
}
