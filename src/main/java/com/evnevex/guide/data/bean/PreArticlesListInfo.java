package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * The checklist of things the guide brings to the coming services. hasPreArticles 0 means there is
 * nothing on the list.
 */
public class PreArticlesListInfo {
    private int hasPreArticles;
    private List<String> articleList;

    public PreArticlesListInfo parse(String json) {
        return new Gson().fromJson(json, PreArticlesListInfo.class);
    }

    public int getHasPreArticles() {
        return hasPreArticles;
    }

    public List<String> getArticleList() {
        return articleList;
    }
}
