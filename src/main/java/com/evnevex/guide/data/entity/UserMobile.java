/*
 * A user's phone number as area code and number; Serializable, so it can be put in an Intent or
 * Bundle.
 */
package com.evnevex.guide.data.entity;

import java.io.Serializable;

public class UserMobile implements Serializable {
    private String userAreaCode;
    private String userMobile;

    public String getUserAreaCode() {
        return userAreaCode;
    }

    public String getUserMobile() {
        return userMobile;
    }
}
