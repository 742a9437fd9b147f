/*
 * Holds the guide's own homepage as parsed from JSON. It covers identity and city, avatars, cover,
 * counts, languages, hometown, job, intro text, the audit flag, personal info, album, skills,
 * story and the car list. Setters exist only for the parts that screens change in place: the cover
 * and its local copy, job, intro, audit flag, album and story. Everything else is fixed once parse
 * has built the object.
 */
package com.evnevex.guide.data.bean;

import com.evnevex.guide.data.entity.AlbumEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide's homepage as the guide sees and edits it: cover, counts, basic info, album, skills,
 * story and cars. The local* fields hold pictures picked on this device until their upload shows.
 */
public class MyProfileBean {

    private String guideName;
    private String guideNo;
    private String cityName;
    private String avatar;
    /**
     * avatar and avatarL are separate urls with their own getters; neither is derived from the
     * other.
     */
    private String avatarL;
    /**
     * Read-only here, so it can only come from the parsed JSON, while localGuideCover also has a
     * setter.
     */
    private String localAvatar;
    private String guideCoverL;
    private String localGuideCover;
    private int completeOrderNum;
    private int commentNum;
    /**
     * Kept as text rather than a number, so it is shown without conversion.
     */
    private String serviceStar;
    private int collectNum;
    private String serviceLanguages;
    private String hometownName;
    private String jobName;
    private String homeDesc;
    /**
     * Has a setter but no getter in this class.
     */
    private int guideModifyAudit;
    private PersonalInfo guideInfo;
    private AlbumEntity photoVo;
    private SkillVo skillVo;
    private GuideStory guideStory;
    /**
     * Null until set by parsing; callers must check before iterating.
     */
    private List<GuideCar> carList;

    /** One of the guide's cars as the homepage shows it. */
    public static class GuideCar {
        public String carName;
        public String carInfo;
        public String carLicenceNoCovered;
        public ArrayList<String> carPhotoL;
    }

    /**
     * Returns a new profile and leaves this one untouched; the result is null for empty JSON.
     */
    public MyProfileBean parse(String json) {
        return new Gson().fromJson(json, MyProfileBean.class);
    }

    public String getGuideName() {
        return guideName;
    }

    public String getGuideNo() {
        return guideNo;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarL() {
        return avatarL;
    }

    public String getLocalAvatar() {
        return localAvatar;
    }

    public String getGuideCoverL() {
        return guideCoverL;
    }

    /**
     * Replaces the cover url; localGuideCover is set separately through its own setter.
     */
    public void setGuideCoverL(String guideCoverL) {
        this.guideCoverL = guideCoverL;
    }

    public String getLocalGuideCover() {
        return localGuideCover;
    }

    public void setLocalGuideCover(String localGuideCover) {
        this.localGuideCover = localGuideCover;
    }

    public int getCompleteOrderNum() {
        return completeOrderNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getServiceStar() {
        return serviceStar;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public String getServiceLanguages() {
        return serviceLanguages;
    }

    public String getHometownName() {
        return hometownName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getHomeDesc() {
        return homeDesc;
    }

    public void setHomeDesc(String homeDesc) {
        this.homeDesc = homeDesc;
    }

    public void setGuideModifyAudit(int guideModifyAudit) {
        this.guideModifyAudit = guideModifyAudit;
    }

    public PersonalInfo getGuideInfo() {
        return guideInfo;
    }

    public AlbumEntity getPhotoVo() {
        return photoVo;
    }

    /**
     * Replaces the whole album entity, not single photos within it.
     */
    public void setPhotoVo(AlbumEntity photoVo) {
        this.photoVo = photoVo;
    }

    public SkillVo getSkillVo() {
        return skillVo;
    }

    public GuideStory getGuideStory() {
        return guideStory;
    }

    /**
     * Replaces the whole story object with the one given.
     */
    public void setGuideStory(GuideStory guideStory) {
        this.guideStory = guideStory;
    }

    public List<GuideCar> getCarList() {
        return carList;
    }
}
