/*
 * A home-screen widget provider that draws one of three states from stored user preferences and
 * turns taps into app navigation. A missing token shows the login view. Certain signStatus values
 * show the audit view, and anything else shows the service tabs with an optional new-order tip.
 * Every tappable view gets a broadcast PendingIntent aimed back at this provider, with the view id
 * in the intent's data URI. onReceive reads that id, opens the main screen on a tab, or the push
 * dispatcher, the login screen or the splash screen, and then redraws all widget instances.
 */
package com.evnevex.guide.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.MainActivity;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.LoginActivity;
import com.evnevex.guide.activity.PushDispatcherActivity;
import com.evnevex.guide.activity.SplashActivity;
import com.evnevex.tools.Logger;

import app.util.SchemaTools;
import app.util.StatisticsTracker;

import preference.UserPreferences;

public class HbcWidget extends AppWidgetProvider {


    /**
     * Redraws every instance of this provider at once through its ComponentName. Here the caller
     * supplies the new-order count, and any exception is printed and not rethrown.
     */
    public static void updateWidget(Context context, int newOrderNum) {
        try {
            Logger.info("widget update user");
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.hbc_widget);
            bindWidgetViews(context, remoteViews, newOrderNum);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, HbcWidget.class);
            manager.updateAppWidget(componentName, remoteViews);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Used by the system update path, which always passes 0, so the new-order tip is hidden here.
     */
    public static void updateWidgetFromSystem(Context context, AppWidgetManager manager, int widgetId) {
        Logger.info("widget update system");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.hbc_widget);
        bindWidgetViews(context, remoteViews, 0);
        manager.updateAppWidget(widgetId, remoteViews);
    }

    private static void bindWidgetViews(Context context, RemoteViews remoteViews, int newOrderNum) {
        //bind login status
        String token = UserPreferences.getInstance(context).getString("token", "");
        // An empty or missing token shows only the login view, and the audit view and service tabs
        // are hidden.
        if (TextUtils.isEmpty(token)) {
            remoteViews.setViewVisibility(R.id.widget_login, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_service_layout, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_aduit, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.widget_login, View.GONE);

            String signStatus = UserPreferences.getInstance(context).getString("signStatus", "");
            if (!TextUtils.isEmpty(signStatus)) {
                boolean showAduit = false;
                // The values "1", "4", "-1", "-2", "-3" and "-4" switch to the audit view. Any
                // other non-empty value, and an empty one, show the service tabs.
                switch (signStatus) {
                    case "1": {
                        showAduit = true;
                        break;
                    }
                    case "-4": {
                        showAduit = true;
                        break;
                    }
                    case "-3": {
                        showAduit = true;
                        break;
                    }
                    case "4": {
                        showAduit = true;
                        break;
                    }
                    case "-2": {
                        showAduit = true;
                        break;
                    }
                    case "-1": {
                        showAduit = true;
                        break;
                    }
                    default:
                        break;
                }

                if (showAduit) {
                    remoteViews.setViewVisibility(R.id.widget_aduit, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_service_layout, View.GONE);
                } else {
                    remoteViews.setViewVisibility(R.id.widget_aduit, View.GONE);
                    remoteViews.setViewVisibility(R.id.widget_service_layout, View.VISIBLE);

                    // For example, a count of 3 shows the new-order tip and a count of 0 hides it.
                    // Redraws that pass 0 therefore always clear the tip.
                    if (newOrderNum > 0) {
                        remoteViews.setViewVisibility(R.id.widget_new_order_tip, View.VISIBLE);
                    } else {
                        remoteViews.setViewVisibility(R.id.widget_new_order_tip, View.GONE);
                    }
                }
            } else {
                remoteViews.setViewVisibility(R.id.widget_aduit, View.GONE);
                remoteViews.setViewVisibility(R.id.widget_service_layout, View.VISIBLE);

                if (newOrderNum > 0) {
                    remoteViews.setViewVisibility(R.id.widget_new_order_tip, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.widget_new_order_tip, View.GONE);
                }
            }
        }

        //bind event
        remoteViews.setOnClickPendingIntent(R.id.widget_order_tab, buildClickIntent(context, R.id.widget_order_tab));
        remoteViews.setOnClickPendingIntent(R.id.widget_drp_tab, buildClickIntent(context, R.id.widget_drp_tab));
        remoteViews.setOnClickPendingIntent(R.id.widget_message_tab, buildClickIntent(context, R.id.widget_message_tab));
        remoteViews.setOnClickPendingIntent(R.id.widget_login, buildClickIntent(context, R.id.widget_login));
        remoteViews.setOnClickPendingIntent(R.id.widget_aduit, buildClickIntent(context, R.id.widget_aduit));
    }

    /**
     * This action marks broadcasts that buildClickIntent created. Any other action received skips
     * navigation and only causes a redraw.
     */
    private static final String ACTION_HBC_CLICK = "com.hbc.click";

    /**
     * The action type is always 2. The version picks the target: 49 for the order tab, 57 for
     * distribution and 30 for messages. Any other id keeps the field's default and records no
     * statistics event.
     */
    private static SchemaTools.BaseAction buildEnterData(int clickId) {
        SchemaTools.BaseAction action = new SchemaTools.BaseAction();
        action.type = 2;
        switch (clickId) {
            case R.id.widget_order_tab: {
                action.version = 49;
                StatisticsTracker.getInstance().trackEventWithParam("enter_from_widgets", "widget", "neworder");
                break;
            }
            case R.id.widget_drp_tab: {
                action.version = 57;
                StatisticsTracker.getInstance().trackEventWithParam("enter_from_widgets", "widget", "distribution");
                break;
            }
            case R.id.widget_message_tab: {
                action.version = 30;
                StatisticsTracker.getInstance().trackEventWithParam("enter_from_widgets", "widget", "im");
                break;
            }
        }
        return action;
    }

    private static PendingIntent buildClickIntent(Context context, int clickId) {
        Intent intent = new Intent(context, HbcWidget.class);
        intent.setAction(ACTION_HBC_CLICK);
        // Intents that differ only in data are distinct PendingIntents, so with the shared request
        // code 0 each view still gets its own intent. Putting the id in the data also lets
        // onReceive recover it.
        intent.setData(Uri.parse("id:" + clickId));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Logger.info("widget receive");
        try {
            // Any exception thrown in this block is caught by the empty handler below, and then
            // the redraw at the end does not run.
            if (intent.getAction().equals(ACTION_HBC_CLICK)) {
                Uri uri = intent.getData();
                int clickId = -1;
                if (uri != null) {
                    // For "id:2131230999", getSchemeSpecificPart returns "2131230999". Without
                    // data the id stays -1, which falls to the splash case.
                    clickId = Integer.parseInt(uri.getSchemeSpecificPart());
                }
                switch (clickId) {
                    case R.id.widget_order_tab:
                    case R.id.widget_message_tab:
                    case R.id.widget_drp_tab: {
                        SchemaTools.BaseAction action = buildEnterData(clickId);
                        String url = new Gson().toJson(action);
                        // If the app already has activities, MainActivity opens directly on the
                        // tab chosen from the version: 49 for platform, 30 for letter and 57 for
                        // drp.
                        if (HBCApplication.hasActivities()) {
                            Intent intent1 = new Intent(context, MainActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            switch (action.version) {
                                case 48: {
                                    intent1.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_SERVER);
                                    break;
                                }
                                case 49: {
                                    intent1.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_PLATFORM);
                                    break;
                                }
                                case 30: {
                                    intent1.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_LETTER);
                                    break;
                                }
                                case 57: {
                                    intent1.putExtra("key_main_type", MainActivity.MainType.MAIN_TYPE_DRP);
                                    break;
                                }
                            }
                            context.startActivity(intent1);
                        } else {
                            Intent intent1 = new Intent(context, PushDispatcherActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("key_from", 1);
                            intent1.setData(Uri.parse("hbcg://?" + url));
                            context.startActivity(intent1);
                        }
                        break;
                    }
                    case R.id.widget_login: {
                        Intent intent1 = new Intent(context, LoginActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                        break;
                    }
                    // This also handles taps on the audit view and a missing id. Splash starts in
                    // a cleared task, which replaces any existing activity stack.
                    default: {
                        Intent intent1 = new Intent(context, SplashActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent1);
                        break;
                    }
                }
            }

            // This runs after every broadcast that reaches this point, including system ones that
            // super.onReceive handled. The redraw passes 0, so it hides the new-order tip.
            updateWidget(context, 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.info("widget update");
        // Each id from the system is redrawn separately through updateWidgetFromSystem.
        for (int widgetId : appWidgetIds) {
            updateWidgetFromSystem(context, appWidgetManager, widgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        Logger.info("widget enable");
    }

    @Override
    public void onDisabled(Context context) {
        Logger.info("widget disable");
    }
}
