/*
 * Stand-in for HMS 2.x (com.huawei.hms), which no registry serves. The HMS push service can't be
 * had here: getToken gives the install a stable token, returns it, and, as HMS does, also hands it
 * to the app's PushReceiver (a REGISTRATION broadcast inside the app).
 */
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.push.TokenResp;

import java.util.UUID;

public class HuaweiPushApi {

    private static final String PREFS = "hms_push_stand_in";

    public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
        Context context = client.getContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        PushReceiver.sendToken(context, token);
        return new PendingResult<>(new TokenResult(new TokenResp(token)));
    }
}
