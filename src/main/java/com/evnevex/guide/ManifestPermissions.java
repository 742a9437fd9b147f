/*
 * Custom permission names the app uses, kept as string constants in one nested class and covering
 * map receiving, message receipt and several push services.
 */
package com.evnevex.guide;

public final class ManifestPermissions {

    public static final class AppPermissions {
        public static final String mapsReceive = "com.evnevex.guide.permission.MAPS_RECEIVE";
        public static final String receiveMsg = "com.evnevex.guide.permission.RECEIVE_MSG";
        public static final String jpushMessage = "com.evnevex.guide.permission.JPUSH_MESSAGE";
        public static final String mipushReceive = "com.evnevex.guide.permission.MIPUSH_RECEIVE";
        public static final String getuiService = "getui.permission.GetuiService.com.evnevex.guide";
    }
}
