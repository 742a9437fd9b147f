/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush), which no registry serves. A push service
 * can't be had here, and no class of this app receives MiPush callbacks, so this plain stand-in
 * only keeps what the app hands it.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private static final String PREFS = "mipush_stand_in";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString("app_id", appId).putString("app_key", appKey).apply();
    }

    public static void setAlias(Context context, String alias, String category) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString("alias", alias).apply();
    }
}
