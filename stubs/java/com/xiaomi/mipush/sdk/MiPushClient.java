// Stand-in for the Xiaomi MiPush SDK (a push service that can't be had here): nothing arrives from it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }
}
