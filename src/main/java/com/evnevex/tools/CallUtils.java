/*
 * Builds a dial or SMS intent for the number and passes it to start, which launches it from any
 * kind of context and only logs when no app can take it.
 */
package com.evnevex.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Hands a phone number to the phone or the messages app; nothing is dialled or sent without the
 * guide confirming there.
 */
public class CallUtils {

    public static void dial(Context context, String number, String tip) {
        // The number is encoded so characters such as '#' stay part of it.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number))));
    }

    public static void sendSms(Context context, String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number)));
        if (!TextUtils.isEmpty(body)) {
            intent.putExtra("sms_body", body);
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // A context that is not an Activity, such as the application, has no task to start into,
        // so it needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("no app for " + intent.getAction(), e);
        }
    }
}
