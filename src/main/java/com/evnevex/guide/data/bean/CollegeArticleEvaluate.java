package com.evnevex.guide.data.bean;

import java.io.Serializable;

/**
 * The guide's rating of an article: 1 agrees, -1 disagrees, 0 none.
 */
public class CollegeArticleEvaluate implements Serializable {
    public int evaluateType;
}
