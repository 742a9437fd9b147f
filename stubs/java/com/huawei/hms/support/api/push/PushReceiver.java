/*
 * Stand-in for HMS 2.x (com.huawei.hms), which no registry serves (the rest of the HMS stand-in is
 * core's). Own code: the receiver that an app subclasses for HMS push callbacks. It turns the HMS
 * broadcasts (token, pass-through message, push state, notification event) into the callbacks.
 * simulatePushMessage and simulateEvent let a test send what the HMS service would.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";

    private static final String EXTRA_TOKEN = "device_token";
    private static final String EXTRA_MESSAGE = "msg_data";
    private static final String EXTRA_STATE = "push_state";
    private static final String EXTRA_EVENT = "event_type";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras);
        } else if (ACTION_PUSH_MESSAGE.equals(action)) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MESSAGE), extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, intent.getBooleanExtra(EXTRA_STATE, false));
        } else if (ACTION_CLICK.equals(action)) {
            onEvent(context, Event.valueOf(intent.getStringExtra(EXTRA_EVENT)), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
        onToken(context, token);
    }

    public void onToken(Context context, String token) {
    }

    /** Returns whether the message was handled. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        onPushMsg(context, msg, bundle.getString("deviceToken"));
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    /** Stand-in only (not HMS API): a pass-through message as the HMS service delivers it. */
    public static void simulatePushMessage(Context context, byte[] message) {
        context.sendBroadcast(new Intent(ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, message));
    }

    /** Stand-in only (not HMS API): a notification event as the HMS service delivers it. */
    public static void simulateEvent(Context context, Event event, int notifyId, String pushMsg) {
        context.sendBroadcast(new Intent(ACTION_CLICK).setPackage(context.getPackageName())
                .putExtra(EXTRA_EVENT, event.name()).putExtra("pushNotifyId", notifyId).putExtra("pushMsg", pushMsg));
    }
}
