/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves. Own code: WeChat
 * counts as installed when the package manager knows com.tencent.mm, and a request is handed to it
 * as an activity intent (ACTION_SEND) carrying the request's fields.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** Action of the intent that hands a request to WeChat (this stand-in's own). */
    public static final String ACTION_SEND = "com.tencent.mm.sdk.action.SEND";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    app.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                Bundle extras = new Bundle();
                req.toBundle(extras);
                extras.putString("appPackage", app.getPackageName());
                extras.putString("appId", registeredAppId);
                Intent intent = new Intent(ACTION_SEND).setPackage(WECHAT_PACKAGE)
                        .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    app.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
