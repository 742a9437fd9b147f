/*
 * Holds a guide's evaluation summary filled by Gson: the average score and rank percent as
 * strings, the completed order count, the total evaluation count, tag strings and the individual
 * comments. parse returns a new object and leaves the receiver unchanged. Lists missing from the
 * JSON stay null, so check them before iterating.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.util.List;

public class EvaluateRoot {

    /**
     * Kept as strings, so the score and percent are shown exactly as the JSON gives them, with no
     * number parsing here.
     */
    private String averageScore;
    private int completeOrderNum;//完成单数
    private String rankPercent;
    private int totalCount;//total number of evaluate
    private List<String> commentAndNums;
    private List<Evaluate> comments;

    public EvaluateRoot parse(String json) {
        return new Gson().fromJson(json, this.getClass());
    }

    public String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public String getRankPercent() {
        return rankPercent;
    }

    public void setRankPercent(String rankPercent) {
        this.rankPercent = rankPercent;
    }

    public int getCompleteOrderNum() {
        return completeOrderNum;
    }

    public void setCompleteOrderNum(int completeOrderNum) {
        this.completeOrderNum = completeOrderNum;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Evaluate> getComments() {
        return comments;
    }

    public void setComments(List<Evaluate> comments) {
        this.comments = comments;
    }

    public List<String> getCommentAndNums() {
        return commentAndNums;
    }

    public void setCommentAndNums(List<String> commentAndNums) {
        this.commentAndNums = commentAndNums;
    }
}
