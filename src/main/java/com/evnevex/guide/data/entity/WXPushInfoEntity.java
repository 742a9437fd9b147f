package com.evnevex.guide.data.entity;

import com.google.gson.Gson;

/**
 * Whether order messages also go to the guide's WeChat (switchStatus 1), and the nickname of the
 * bound WeChat account, if any.
 */
public class WXPushInfoEntity {

    public int switchStatus;
    public String nickName;

    public static WXPushInfoEntity newInstance(String json) {
        WXPushInfoEntity entity = new Gson().fromJson(json, WXPushInfoEntity.class);
        return entity != null ? entity : new WXPushInfoEntity();
    }
}
