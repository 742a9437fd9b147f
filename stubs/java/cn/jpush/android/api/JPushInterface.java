// Stand-in for the JPush SDK (a push service that can't be had here): registration is local, no
// message ever arrives from it.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public class JPushInterface {

    private static String registrationId = "";

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    /** "" until a registration id was given (there is no JPush server here). */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, Collections.<String>emptySet());
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
