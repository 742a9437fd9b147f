/*
 * Holds one customer review of an order for display: who wrote it, the avatar, the score, the text
 * and time, the guide's reply, two picture lists and the guide's labels. Only the name, avatar,
 * score and text can be changed after creation.
 */
package com.evnevex.guide.data.bean;

import com.evnevex.guide.data.entity.AssessmentTag;

import java.util.List;

/**
 * A customer's comment on an order, with the guide's reply.
 */
public class Appraisement {
    private String orderNo;
    private String userName;
    private String cAvatar;
    /**
     * A double, so a fractional score is kept exactly as given rather than rounded.
     */
    private double totalScore;
    private String content;
    private String userCommentTime;
    private String guideReply;
    /**
     * commentPic and commentPicL are separate lists with their own getters. Neither is initialised
     * here, so each stays null until something fills it.
     */
    private List<String> commentPic;
    private List<String> commentPicL;
    private List<AssessmentTag> guideLabels;

    public String getOrderNo() {
        return orderNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getcAvatar() {
        return cAvatar;
    }

    public void setcAvatar(String cAvatar) {
        this.cAvatar = cAvatar;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserCommentTime() {
        return userCommentTime;
    }

    public String getGuideReply() {
        return guideReply;
    }

    public List<String> getCommentPic() {
        return commentPic;
    }

    public List<String> getCommentPicL() {
        return commentPicL;
    }

    public List<AssessmentTag> getGuideLabels() {
        return guideLabels;
    }
}
