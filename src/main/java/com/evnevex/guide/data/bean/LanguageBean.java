package com.evnevex.guide.data.bean;

/**
 * A language a guide can serve in: its code and its Chinese name.
 */
public class LanguageBean {

    private String langCode;
    private String cnName;

    public String getLangCode() {
        return langCode;
    }

    public String getCnName() {
        return cnName;
    }
}
