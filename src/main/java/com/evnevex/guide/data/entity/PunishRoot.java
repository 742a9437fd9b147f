package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * The guide's 12-point score: the points left and the page of deductions and additions.
 */
public class PunishRoot {
    private String punishment;
    private List<Punish> stream;

    public PunishRoot parse(String json) {
        return new Gson().fromJson(json, getClass());
    }

    public String getPunishment() {
        return punishment;
    }

    public List<Punish> getStream() {
        return stream;
    }

    public void setStream(List<Punish> stream) {
        this.stream = stream;
    }
}
