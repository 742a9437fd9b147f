/*
 * Handles JPush broadcast intents by action. The registration action stores the registration id as
 * jiguang_id in user preferences. The custom-message action forwards the message and its extra
 * payload to PushHelper as a JPush push. Notification, connection and any other actions are only
 * logged.
 */
package com.evnevex.guide.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import preference.UserPreferences;

import app.util.DialogHelper;
import com.garravex.mobile.push.PushHelper;

import com.evnevex.guide.HBCApplication;
import com.evnevex.tools.Logger;

//极光推送
public class OrderInfoReceiver extends BroadcastReceiver {
    int loginState;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            //用户注册SDK成功
            String registrationId = intent.getStringExtra("cn.jpush.android.REGISTRATION_ID");
            Logger.info("JPush\u7528\u6237\u6ce8\u518c\u6210\u529f,registerId:" + registrationId);

            // loginState is 1 when a non-empty userid is saved and 0 otherwise; the value is read
            // through the application instance.
            if (TextUtils.isEmpty(UserPreferences.getInstance(HBCApplication.instance).getString("userid", ""))) {
                loginState = 0;
            } else {
                loginState = 1;
            }

            UserPreferences.getInstance(context).putString("jiguang_id", registrationId);
            UserPreferences.getInstance(context).getString("xiaomi_id", "");
            UserPreferences.getInstance(context).getString("huawei_id", "");
            UserPreferences.getInstance(context).getString("getui_id", "");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // The extras Bundle is used without a null check, so a message intent that carries no
            // extras throws here.
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Logger.error("JPUSH\u63a5\u53d7\u5230\u63a8\u9001\u4e0b\u6765\u7684\u81ea\u5b9a\u4e49\u6d88\u606f=>" + extra);
            // When the context is null or READ_PHONE_STATE is not granted, the message is dropped
            // without a retry. By then only the extra has been logged.
            if (context != null && DialogHelper.hasPermission(Manifest.permission.READ_PHONE_STATE, context)) {
                // the message text is the title, its extras the payload the app's push receiver shows
                PushHelper.sendPushMessage(context, message, extra, PushHelper.PUSH_TYPE_JPUSH);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.info("\u63a5\u53d7\u5230\u63a8\u9001\u4e0b\u6765\u7684\u901a\u77e5");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.info("\u7528\u6237\u70b9\u51fb\u6253\u5f00\u4e86\u901a\u77e5");
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            Logger.info("\u7f51\u7edc\u53d1\u751f\u53d8\u5316");
            intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        } else {
            // Any action not matched above ends here, including a null action, because each
            // comparison is done on the constant string.
            Logger.info("Unhandled intent - " + intent.getAction());
        }
    }
}
