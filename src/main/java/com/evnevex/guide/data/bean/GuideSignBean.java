package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

/**
 * Whether the guide may accept orders now: code "1" allows it, any other code comes with the
 * reason in desc.
 */
public class GuideSignBean {
    private String code;
    private String desc;

    public GuideSignBean parse(String json) {
        return new Gson().fromJson(json, GuideSignBean.class);
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
