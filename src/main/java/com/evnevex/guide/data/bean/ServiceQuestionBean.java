package com.evnevex.guide.data.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客服常见问题列表的一行：一组问题（或客人点的那个问题、它的答案）
 */
public class ServiceQuestionBean implements Serializable {

    /** 4: the question the user tapped; otherwise a group of questions or answers */
    public int viewType;
    /** the greeting shown above the questions */
    public String welcome;
    public ArrayList<QuestionItem> advices;

    public static class QuestionItem implements Serializable, Cloneable {
        public String adviceName;
        public String answer;
        /** 1: has sub-questions (sons), 2: has an answer, 3: transfer to a service agent */
        public int type;
        public long customRole;
        public String parentName;
        public boolean isAnswer;
        public ArrayList<QuestionItem> sons;

        /** A copy, or null when it can't be made. */
        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }
    }

    /** The questions of a source: {"advices":[...]}; empty data gives null. */
    public static ServiceQuestionBean parse(String data) {
        return TextUtils.isEmpty(data) ? null : new Gson().fromJson(data, ServiceQuestionBean.class);
    }
}
