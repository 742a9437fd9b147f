package com.evnevex.guide.data.bean;

import java.io.Serializable;

/**
 * The guide's personal details on the homepage's basic info and its detail screen.
 */
public class PersonalInfo implements Serializable {

    public String guideName;
    public String genderName;
    public String birthday;
    public String hometownName;
    public String countryName;
    public String cityName;
    public int education;
    public int identityType;
    public String identityNo;
    public String identityValidDate;
    public String identitySrc;
    public String identityPersonSrc;
    /** 1 when the guide holds a guide licence, shown from guideIdentitySrc. */
    public int hasPaper;
    public String guideIdentitySrc;
    public String serviceLanguages;
    public String jobName;
    public String weixin;
}
