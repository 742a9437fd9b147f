/*
 * Receives push broadcasts from the push library and hands each one to the main thread.
 * Registration IDs from several push channels are stored in user preferences and, for all but one
 * channel, sent together to PushRegistrar. Push messages are passed to PushDispatcher for display.
 * onReceive only routes by action and reads the extras; the real work runs later in a posted
 * Runnable, after onReceive has returned.
 */
package com.evnevex.guide.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evnevex.guide.HBCApplication;
import com.evnevex.tools.Logger;
import com.garravex.mobile.push.PushHelper;

import app.util.DialogHelper;
import app.util.PushDispatcher;
import app.util.PushRegistrar;

import channel.ChannelUtils;

import preference.UserPreferences;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception while reading the intent, for example when it carries no action, is logged
        // by message only and never rethrown, so a malformed broadcast cannot crash the receiver.
        try {
            String action = intent.getAction();
            if(action.equals("com.garravex.mobile.push.id.action")) {
                Logger.debug("receive push id");
                // A missing push-type extra defaults to PUSH_TYPE_JPUSH, which registerPushId only
                // stores without registering.
                int pushType = intent.getIntExtra("key_push_type", PushHelper.PUSH_TYPE_JPUSH);
                postPushId(context, intent.getStringExtra("key_push_id"), pushType);
            } else if(action.equals("com.garravex.mobile.push.msg.action")) {
                Logger.debug("receive push message");
                int pushType = intent.getIntExtra("key_push_type", PushHelper.PUSH_TYPE_JPUSH);
                postPushMessage(context, intent.getStringExtra("key_push_title"), intent.getStringExtra("key_push_content"), pushType);
            } else {
                Logger.debug("unsupport push info!");
            }
        } catch (Exception e){
            Logger.error(e.getMessage());
        }
    }

    /*******************************
     * 通知栏通知推送消息\运行页面推送消息
     *******************************/
    private void postPushMessage(Context context, String pushTitle, String pushContent, int pushType) {
        Logger.debug("push type：" + pushType + " push result：" + pushContent);
        // Posting to the main looper runs the dispatch on the UI thread after onReceive has
        // returned, not inside the broadcast call.
        new Handler(Looper.getMainLooper()).post(() -> showNotification(context, pushTitle, pushContent));
    }

    private static void showNotification(Context context, String pushTitle, String pushContent) {
        // Nothing is shown unless DialogHelper.hasPermission reports READ_PHONE_STATE as held;
        // otherwise the message is dropped silently.
        if(DialogHelper.hasPermission("android.permission.READ_PHONE_STATE", context)){
            try {
                // A null or empty title is replaced by a fixed default title, so PushDispatcher
                // always receives a non-empty title.
                if (TextUtils.isEmpty(pushTitle)){
                    pushTitle = "星途出行";
                }
                PushDispatcher.dispatch(context, pushTitle, pushContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /*******************************
     * 推送注册ID。
     *******************************/
    private void postPushId(Context context, String pushId, int pushType) {
        // Registration also runs on the main thread after onReceive returns, so the preference
        // reads and writes happen there.
        new Handler(Looper.getMainLooper()).post(() -> registerPushId(pushType, pushId, context));
    }

    private static void registerPushId(int pushType, String pushId, Context context) {
        // The login flag sent to the server is 1 when a non-empty userid is stored and 0
        // otherwise; it is read through the application instance, not the given context.
        boolean hasLogin = !TextUtils.isEmpty(UserPreferences.getInstance(HBCApplication.instance).getString("userid", ""));
        int login = hasLogin ? 1 : 0;
        // Each branch first stores its own ID under a channel key. The three registering branches
        // then read the other three stored IDs, defaulting to an empty string, and send all four
        // in the fixed order huawei, xiaomi, getui, jiguang. For example, if only a getui ID has
        // arrived, the call carries "", "", that ID, "". An unknown push type matches no case and
        // is ignored.
        switch (pushType) {
            case PushHelper.PUSH_TYPE_JPUSH:
                Logger.debug("集光，注册Id为：" + pushId);
                // The JPUSH branch only stores the ID; it reaches the server later as the fourth
                // ID when another channel registers.
                UserPreferences.getInstance(context).putString("jiguang_id", pushId);
                break;
            case PushHelper.PUSH_TYPE_MI:
                Logger.debug("MiPush注册信息，注册Id为：" + pushId);
                UserPreferences.getInstance(context).putString("xiaomi_id", pushId);
                //XiaoMi上面再获取华为信息
                String jiguangPushId = UserPreferences.getInstance(context).getString("jiguang_id", "");
                String huaweiPushId = UserPreferences.getInstance(context).getString("huawei_id", "");
                String getuiId = UserPreferences.getInstance(context).getString("getui_id", "");
                PushRegistrar.registerPush(context, ChannelUtils.getChannel(context), huaweiPushId, pushId, getuiId, jiguangPushId, login);
                break;
            case PushHelper.PUSH_TYPE_HUAWEI:
                Logger.debug("huawei，注册Id为：" + pushId);
                UserPreferences.getInstance(context).putString("huawei_id", pushId);
                //huawei上面再获取小米信息
                String xiaomiPushId = UserPreferences.getInstance(context).getString("xiaomi_id", "");
                String getuiId1 = UserPreferences.getInstance(context).getString("getui_id", "");
                String jiguangPushId1 = UserPreferences.getInstance(context).getString("jiguang_id", "");
                PushRegistrar.registerPush(context, ChannelUtils.getChannel(context), pushId, xiaomiPushId, getuiId1, jiguangPushId1, login);
                break;
            case PushHelper.PUSH_TYPE_GETUI:
                Logger.debug("getui，注册Id为：" + pushId);
                UserPreferences.getInstance(context).putString("getui_id", pushId);
                //GETUI上面再获取小米信息
                String jiguangPushId2 = UserPreferences.getInstance(context).getString("jiguang_id", "");
                String huaweiPushId2 = UserPreferences.getInstance(context).getString("huawei_id", "");
                String xiaomiPushId2 = UserPreferences.getInstance(context).getString("xiaomi_id", "");
                PushRegistrar.registerPush(context, ChannelUtils.getChannel(context), huaweiPushId2, xiaomiPushId2, pushId, jiguangPushId2, login);
                break;
        }
    }
}
