package com.evnevex.guide.data.bean;

import java.io.Serializable;

/**
 * An article of the college: its id, title, introduction, icon and text; showThumbs 1 lets the guide rate it.
 */
public class CollegeArticleContent implements Serializable {
    public int articleId;
    public String title;
    public String introduction;
    public String icon;
    public String content;
    public int showThumbs;
}
