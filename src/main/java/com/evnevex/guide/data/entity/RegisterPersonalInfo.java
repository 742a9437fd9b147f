package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * What a guide enters in the register centre's personal step (role, then personal info); sent as
 * it stands by RegisterPersonRequest. Number fields are boxed: null means not chosen yet.
 */
public class RegisterPersonalInfo implements Serializable {

    public String guideId;
    public String areaCode;
    public String mobile;
    /** 1 driver and guide, 2 driver only. */
    public Integer tourType;
    public String guideName;
    public Integer cityId;
    /** 1-based index of gender_array. */
    public Integer gender;
    public String avatar;
    /** The picked photo's path on this device, shown until the avatar url is loaded. */
    public String localAvatar;
    public String weixin;
    public String birthday;
    public Integer hometownId;
    public String hometownName;
    public String jobName;
    /** 1-based index of register_degree_array. */
    public Integer education;
    public String email;
    public String address;
    public Integer identityType;
    public String liveStartDate;
    public Integer residenceType;
    public String identityNo;
    public String identitySrc;
    public String identityValidDate;
    public String identityPersonSrc;

    /**
     * The saved personal info of the signed-in guide; an empty answer gives an empty info.
     */
    public static RegisterPersonalInfo getPersonalInfo(String json) {
        RegisterPersonalInfo info = new Gson().fromJson(json, RegisterPersonalInfo.class);
        return info != null ? info : new RegisterPersonalInfo();
    }
}
