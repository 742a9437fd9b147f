/*
 * Holds a tip text and a list of sensitive words parsed from JSON by Gson; parse returns null for
 * null or empty input.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 敏感词汇实体类
 */

public class SensitiveWordsEntity implements Serializable {
    private static final long serialVersionUID = 5105328830012794012L;
    public String tips;
    public List<String> sensitiveWords;

    public static SensitiveWordsEntity parse(String json){
        return new Gson().fromJson(json, SensitiveWordsEntity.class);
    }
}
