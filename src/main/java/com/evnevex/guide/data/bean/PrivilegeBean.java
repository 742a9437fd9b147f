/*
 * Holds the guide's privilege standing as Gson reads it: level, application status, score and
 * ranking figures, the city's level score ranges (tradeGuideRegion) and the score log. guideLayer
 * and gradePScore are boxed, so they read as null when the JSON omits them, while the int, float
 * and double fields default to 0.
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * The guide's privilege level (V0-V3) in the city, with the score it rests on and the score's log.
 * guideStatus: 0 not applied, 1/2 an upgrade application is being handled, 3 refused.
 */
public class PrivilegeBean {
    private Integer guideLayer;
    private int guideStatus;
    private String cityName;
    private String levelDesc;
    private String computeTime;
    private String nextComputeTime;
    private String applyTime;
    private int gradeScore;
    private int rankNum;
    private float guideStar;
    private Integer gradePScore;
    private double receiveRate;
    private PrivilegeStoreBean tradeGuideRegion;
    private List<PrivilegeLogBean> levelLog;

    /**
     * getClass() has Gson build the runtime class, so calling parse on a subclass yields the
     * subclass. It returns a new object rather than filling this one.
     */
    public PrivilegeBean parse(String json) {
        return new Gson().fromJson(json, getClass());
    }

    /**
     * Null when the data has no level, so unboxing it unchecked throws.
     */
    public Integer getGuideLayer() {
        return guideLayer;
    }

    public int getGuideStatus() {
        return guideStatus;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public String getComputeTime() {
        return computeTime;
    }

    public String getNextComputeTime() {
        return nextComputeTime;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public int getGradeScore() {
        return gradeScore;
    }

    public int getRankNum() {
        return rankNum;
    }

    public float getGuideStar() {
        return guideStar;
    }

    public Integer getGradePScore() {
        return gradePScore;
    }

    public double getReceiveRate() {
        return receiveRate;
    }

    public PrivilegeStoreBean getTradeGuideRegion() {
        return tradeGuideRegion;
    }

    public List<PrivilegeLogBean> getLevelLog() {
        return levelLog;
    }
}
