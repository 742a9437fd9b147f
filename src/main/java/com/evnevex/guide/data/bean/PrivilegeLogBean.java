package com.evnevex.guide.data.bean;

/**
 * One recomputation of the guide's privilege score.
 */
public class PrivilegeLogBean {
    private String newGradeScore;
    private String updateTime;

    public String getNewGradeScore() {
        return newGradeScore;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
