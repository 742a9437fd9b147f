package com.evnevex.guide.data.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 司导的聊天欢迎语及其开关（status 1 开启）
 */
public class GuideWelcomeTipEntity implements Serializable {
    public int status;
    public String guideWelcome;

    /** The entity read from the answer's data; empty data gives an empty entity. */
    public static GuideWelcomeTipEntity newInstance(String data) {
        if (TextUtils.isEmpty(data)) {
            return new GuideWelcomeTipEntity();
        }
        return new Gson().fromJson(data, GuideWelcomeTipEntity.class);
    }
}
