package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

/**
 * The answer to a registration by phone (RegisterWithoutValidRequest).
 */
public class RegisterWithoutBean {

    public RegisterWithoutBean parse(String json) {
        return new Gson().fromJson(json, RegisterWithoutBean.class);
    }
}
