package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * The audit result of the guide's homepage edits: its status (1 in audit, 2 passed, 3 not
 * passed) with the status's name, and for each part that did not pass, why.
 */
public class HomepageExamineResultInfo {

    public int status;
    public String statusName;
    public List<ExamineItem> itemList;

    public static class ExamineItem {
        public String title;
        public String content;
    }

    public static HomepageExamineResultInfo getInstance(String json) {
        HomepageExamineResultInfo info = new Gson().fromJson(json, HomepageExamineResultInfo.class);
        return info != null ? info : new HomepageExamineResultInfo();
    }
}
