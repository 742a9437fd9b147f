/*
 * Receives Huawei push SDK callbacks and bridges them into the app. A new token is saved in user
 * preferences as huawei_id and re-registered through PushRegistrar, together with the channel, the
 * other stored push ids and a login flag. Pass-through message bytes are turned into a String and
 * posted to the application through HBCApplication.sendMessage. When a notification or one of its
 * buttons is clicked, the notification it came from is cancelled.
 */
package com.evnevex.guide.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import preference.UserPreferences;

import app.util.PushRegistrar;

import channel.ChannelUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.evnevex.guide.HBCApplication;

//华为推送
public class HuaweiPushRevicer extends PushReceiver {
    public static final String TAG = "HuaweiPushRevicer";
    int loginState;

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        // Assumes the SDK supplies a non-null extras Bundle; a null one throws here before
        // anything is stored.
        String belongId = extras.getString("belongId");
        Log.i(TAG, "\u83b7\u53d6token\u548cbelongId\u6210\u529f\uff0ctoken = " + token +",belongId = " + belongId);
        // loginState becomes 1 when a non-empty userid is saved and 0 otherwise. It is read
        // through HBCApplication.instance rather than the passed context.
        if (TextUtils.isEmpty(UserPreferences.getInstance(HBCApplication.instance).getString("userid", ""))) {
            loginState = 0;
        } else {
            loginState = 1;
        }

        Log.i("huawei", "huawei\uff0c\u6ce8\u518cId\u4e3a\uff1a" + token);
        // Saving before registering lets the JPush receiver find this token under huawei_id when
        // it reads the stored ids.
        UserPreferences.getInstance(context).putString("huawei_id", token);

        String xiaomiId = UserPreferences.getInstance(context).getString("xiaomi_id", "");
        String jiguangId = UserPreferences.getInstance(context).getString("jiguang_id", "");
        String getuiId = UserPreferences.getInstance(context).getString("getui_id", "");
        // Sends the new token together with whatever ids the other channels saved earlier. An id
        // that has not arrived yet is passed as the getString default.
        PushRegistrar.registerPush(context, ChannelUtils.getChannel(context), token, xiaomiId, getuiId, jiguangId, loginState);
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        super.onPushMsg(context, msg, bundle);
        Log.i(TAG, "\u6536\u5230PUSH\u900f\u4f20\u6d88\u606f,\u6d88\u606f\u5185\u5bb9\u4e3a:");
        if (context != null) {
            try {
                // Decodes with the platform default charset. A null msg throws inside the try and
                // is only printed, so nothing is forwarded. The method returns false in every
                // case.
                String content = new String(msg);
                sendHandlerMessage(content,0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        super.onPushMsg(context, msg, token);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
        Log.i(TAG, "Push\u8fde\u63a5\u72b6\u6001\u4e3a:" + pushState);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing pushNotifyId reads as 0, and 0 is treated as no notification to cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            Log.i(TAG, "\u6536\u5230\u901a\u77e5\u680f\u6d88\u606f\u70b9\u51fb\u4e8b\u4ef6,notifyId:" + notifyId);
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }

        }
        extras.getString("pushMsg");
        // The superclass handler runs after the local handling, for every event type and not only
        // clicks.
        super.onEvent(context, event, extras);

    }

    /**
     * Takes a pooled Message, sets what to the given type (0 for pass-through content) and obj to
     * the text, then hands it to the application.
     */
    private void sendHandlerMessage(String str,int type){
        Message message = Message.obtain();
        message.what = type;
        message.obj = str;
        HBCApplication.sendMessage(message);
    }
}
