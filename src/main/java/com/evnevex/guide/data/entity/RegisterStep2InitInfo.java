/*
 * Read-only snapshot with no setters; each place comes as an id plus its name (country, city,
 * hometown), and the birthday arrives as ready-made text in birthdayStr rather than a date.
 */
package com.evnevex.guide.data.entity;

/**
 * What a guide already gave in registration step 2; a value not given yet is null.
 */
public class RegisterStep2InitInfo {
    private String avatar;
    private String guideName;
    /**
     * Boxed Integers keep null for a value not given; assigning any of them to an int unboxes it
     * and throws NullPointerException when it is null, so check before use.
     */
    private Integer gender;
    private String birthdayStr;
    private Integer countryId;
    private String countryName;
    private Integer cityId;
    private String cityName;
    private String weixin;
    private Integer hometownId;
    private String hometownName;
    private String jobName;
    private Integer hasPaper;
    private Integer education;

    public String getAvatar() {
        return avatar;
    }

    public String getGuideName() {
        return guideName;
    }

    public Integer getGender() {
        return gender;
    }

    public String getBirthdayStr() {
        return birthdayStr;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public Integer getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getWeixin() {
        return weixin;
    }

    public Integer getHometownId() {
        return hometownId;
    }

    public String getHometownName() {
        return hometownName;
    }

    public String getJobName() {
        return jobName;
    }

    public Integer getHasPaper() {
        return hasPaper;
    }

    public Integer getEducation() {
        return education;
    }
}
