/*
 * Holds identity verification fields. parse is an instance method that ignores this object and
 * returns a new Gson-built instance of the runtime class.
 */
package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class IdentityAuthenticationBean implements Serializable {

    public String identityCardUrl;
    public String identityNo;
    public String guideId;
    public String identityCardHandUrl;
    public String identityValidDate;
    public int identityType;

    public int authenticationStatus;

    public IdentityAuthenticationBean parse(String jsonStr) {
        return new Gson().fromJson(jsonStr, getClass());
    }
}
