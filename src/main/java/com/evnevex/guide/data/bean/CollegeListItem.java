package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One node of the college's tree of views: a title (and icon), its own article or page (contentUrl), the guide's
 * rating of the article, and its sub-views, shown in the style viewType gives.
 */
public class CollegeListItem implements Serializable {
    public int viewId;
    public int viewType;
    public String title;
    public String icon;
    public String contentUrl;
    public CollegeArticleContent article;
    public CollegeArticleEvaluate evaluate;
    public CollegeListItem firstSubView;
    public CollegeArticleContent firstSubArticle;
    public ArrayList<CollegeListItem> subViews;

    public static CollegeListItem getCollegeListItem(String json) {
        return new Gson().fromJson(json, CollegeListItem.class);
    }
}
