/*
 * Holds one page of score log entries as Gson reads it; parse returns a new object and leaves this
 * one unchanged.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * A page of the privilege score log.
 */
public class PrivilegeHistoryBean {
    private List<PrivilegeLogBean> logData;

    public PrivilegeHistoryBean parse(String json) {
        return new Gson().fromJson(json, getClass());
    }

    public List<PrivilegeLogBean> getLogData() {
        return logData;
    }
}
