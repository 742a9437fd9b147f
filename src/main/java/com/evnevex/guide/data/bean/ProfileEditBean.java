/*
 * Groups the status, description and review-status strings for three parts of a profile page:
 * photo, skill labels and home description. An instance is filled by parse from JSON through Gson,
 * which sets private fields directly by name, so a field needs no setter to be filled. parse
 * returns a new object and leaves the receiver as it was, so it can be called on any throwaway
 * instance, as in new ProfileEditBean().parse(json).
 */
package com.evnevex.guide.data.bean;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 基本资料页面说明总集合
 */
@NBSInstrumented
public class ProfileEditBean {

    /**
     * 状态
     */

    private String photoStatus; //头像部分状态
    private String photoDesc; //头像说明
    private String photoSignStatus; //头像审核状态

    private String skillStatus; //技能部分状态
    private String skillLabelDesc; //技能描述信息
    private String skillLabelSignStatus; //技能审核状态

    private String homeDesc; //家乡描述部分
    private String homeDescSignStatus; //家乡描述状态

    /**
     * Gives Gson a no-argument constructor for the object parse creates, so absent keys leave
     * their fields null.
     */
    public ProfileEditBean() {

    }

    public String getHomeDesc() {
        return homeDesc;
    }

    public void setHomeDesc(String homeDesc) {
        this.homeDesc = homeDesc;
    }

    public String getHomeDescSignStatus() {
        return homeDescSignStatus;
    }

    public void setHomeDescSignStatus(String homeDescSignStatus) {
        this.homeDescSignStatus = homeDescSignStatus;
    }

    public String getPhotoDesc() {
        return photoDesc;
    }

    public void setPhotoDesc(String photoDesc) {
        this.photoDesc = photoDesc;
    }

    public String getPhotoSignStatus() {
        return photoSignStatus;
    }

    public void setPhotoSignStatus(String photoSignStatus) {
        this.photoSignStatus = photoSignStatus;
    }

    public String getSkillLabelDesc() {
        return skillLabelDesc;
    }

    public void setSkillLabelDesc(String skillLabelDesc) {
        this.skillLabelDesc = skillLabelDesc;
    }

    public String getSkillLabelSignStatus() {
        return skillLabelSignStatus;
    }

    public void setSkillLabelSignStatus(String skillLabelSignStatus) {
        this.skillLabelSignStatus = skillLabelSignStatus;
    }

    /**
     * Unknown JSON keys are ignored and missing ones stay null. getClass() makes a subclass get
     * its own type back.
     */
    public ProfileEditBean parse(String data) {
        Gson gson = new Gson();
        ProfileEditBean profileEditBean = NBSGsonInstrumentation.fromJson(gson, data, getClass());
        return profileEditBean;
    }

    public String getPhotoStatus() {
        return photoStatus;
    }


    public void setPhotoStatus(String photoStatus) {
        this.photoStatus = photoStatus;
    }

    /**
     * skillStatus has no setter, so parse is the only place here that gives it a value.
     */
    public String getSkillStatus() {
        return skillStatus;
    }


}
