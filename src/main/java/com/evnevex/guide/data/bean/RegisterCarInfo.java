package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

/**
 * The answer to adding or editing a guide's car: the car's id and its audit status.
 */
public class RegisterCarInfo {

    public int guideCarId;
    public String signStatus;

    public static RegisterCarInfo getInstance(String json) {
        RegisterCarInfo info = new Gson().fromJson(json, RegisterCarInfo.class);
        return info != null ? info : new RegisterCarInfo();
    }
}
