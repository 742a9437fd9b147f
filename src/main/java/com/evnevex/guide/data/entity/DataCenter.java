/*
 * Parses a JSON array into DataCenter sections, each with a title, an image, a detail flag, data
 * items and remark lines.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DataCenter {
    public String title;
    public String titleImage;
    public int detailFlag;
    public List<DataCenterItem> dataVo;
    public List<String> remarkList;

    public static List<DataCenter> parse(String json) {
        // The anonymous TypeToken keeps the element type at runtime, so Gson builds DataCenter
        // objects rather than generic maps.
        return new Gson().fromJson(json, new TypeToken<List<DataCenter>>() {
        }.getType());
    }

    public static class DataCenterItem {
        public String dataExplain;
        public String dataPrefix;
        public String dataName;
        public String dataValue;
    }
}
