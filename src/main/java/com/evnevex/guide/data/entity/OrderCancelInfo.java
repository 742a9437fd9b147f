package com.evnevex.guide.data.entity;

import java.util.List;

/**
 * Why an order was cancelled, as notes for the notes section.
 */
public class OrderCancelInfo {
    private List<CancelInfoBean> textList;

    public List<CancelInfoBean> getTextList() {
        return textList;
    }
}
