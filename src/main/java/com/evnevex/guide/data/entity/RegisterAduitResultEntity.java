package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * The audit result of a guide's application: why the personal info and the car did not pass, and
 * the audit's status code (5: the car waits for no action of the guide).
 */
public class RegisterAduitResultEntity {

    public int statusCode;
    public List<AduitResult> personResults;
    public List<AduitResult> carResults;

    public static class AduitResult {
        public String title;
        public String content;
    }

    public static RegisterAduitResultEntity getRegisterAuditResult(String json) {
        RegisterAduitResultEntity entity = new Gson().fromJson(json, RegisterAduitResultEntity.class);
        return entity != null ? entity : new RegisterAduitResultEntity();
    }
}
