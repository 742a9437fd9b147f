/*
 * One customer comment as read-only fields: the order and its type, who wrote it and when, a float
 * star value, the text, the guide's reply, tags, and two lists of picture addresses.
 */
package com.evnevex.guide.data.entity;

import java.util.List;

/**
 * One comment a customer left on a guide's order.
 */
public class Evaluate {
    private String orderNo;
    private String orderType;
    private String orderTypeName;
    private String avatar;
    private String fromUname;
    private String serviceTime;
    private String createdAt;
    /**
     * value is a float while AssessmentType.getValueStr takes an int score, so it has to be
     * converted before its words are looked up.
     */
    private float value;
    private String content;
    private String guideReply;
    /**
     * tags is an array while the picture fields are lists.
     */
    private String[] tags;
    private List<String> commentPic;
    private List<String> commentPicL;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFromUname() {
        return fromUname;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public float getValue() {
        return value;
    }

    public String getContent() {
        return content;
    }

    public String getGuideReply() {
        return guideReply;
    }

    public String[] getTags() {
        return tags;
    }

    public List<String> getCommentPic() {
        return commentPic;
    }

    public List<String> getCommentPicL() {
        return commentPicL;
    }
}
