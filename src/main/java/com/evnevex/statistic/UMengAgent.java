/*
 * Passes an activity's resume and pause to MobclickAgent so umeng can count the time spent on each
 * page.
 */
package com.evnevex.statistic;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page time for umeng analytics.
 */
public class UMengAgent {

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
