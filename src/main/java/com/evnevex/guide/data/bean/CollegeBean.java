/*
 * Carries the college front page as Gson reads it: a progress text, the timeline steps, the
 * appointment and the grouped views. Everything is read-only once built.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The college's front page: the guide's progress text, growth steps, the exam appointment, and the groups of views.
 */
public class CollegeBean implements Serializable {
    private String progress;
    private List<CollegeTimeLineBean> timeLines;
    private CollegeAppointment appointment;
    /**
     * Gson fills this list from the JSON key "groups", not from the field name. The field can be
     * renamed, but the annotation must stay.
     */
    @SerializedName("groups")
    private ArrayList<CollegeGroupListItem> collegeGroupListItems;

    /**
     * Builds and returns a new object and leaves this one untouched, so callers must use the
     * result. Gson returns null for empty input.
     */
    public CollegeBean parse(String json) {
        return new Gson().fromJson(json, CollegeBean.class);
    }

    public String getProgress() {
        return progress;
    }

    public List<CollegeTimeLineBean> getTimeLines() {
        return timeLines;
    }

    public CollegeAppointment getAppointment() {
        return appointment;
    }

    public ArrayList<CollegeGroupListItem> getCollegeGroupListItems() {
        return collegeGroupListItems;
    }
}
