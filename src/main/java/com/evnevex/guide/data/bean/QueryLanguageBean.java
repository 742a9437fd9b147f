/*
 * Holds two language lists as Gson reads them; parse returns a new object. Either list is null
 * when its key is missing, so callers should check before iterating.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * The languages a guide can choose from: standard languages and dialects.
 */
public class QueryLanguageBean {

    private List<LanguageBean> listStandardData;
    private List<LanguageBean> listDialectsData;

    public QueryLanguageBean parse(String json) {
        return new Gson().fromJson(json, QueryLanguageBean.class);
    }

    public List<LanguageBean> getListStandardData() {
        return listStandardData;
    }

    public List<LanguageBean> getListDialectsData() {
        return listDialectsData;
    }
}
