package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * One page of an order list: the orders of the page and the total the server holds.
 */
public class ListOrder {
    private long totalSize;
    private List<SimpleListOrderBean> resultBean;

    /**
     * Returns a fresh object; this one is left untouched.
     */
    public ListOrder parse(String json) {
        return new Gson().fromJson(json, ListOrder.class);
    }

    public long getTotalSize() {
        return totalSize;
    }

    public List<SimpleListOrderBean> getResultBean() {
        return resultBean;
    }

    public void setResultBean(List<SimpleListOrderBean> resultBean) {
        this.resultBean = resultBean;
    }
}
