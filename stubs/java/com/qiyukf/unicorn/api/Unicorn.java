/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves. The
 * Qiyu service can't be had here: this plain stand-in keeps the current user.
 */
package com.qiyukf.unicorn.api;

public class Unicorn {

    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    /** Sets the current user; null logs out. */
    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }
}
