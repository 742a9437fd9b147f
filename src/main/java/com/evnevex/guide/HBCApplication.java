package com.evnevex.guide;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evnevex.guide.data.entity.User;
import com.evnevex.guide.service.HbcService;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.im.ImHelper;
import com.evnevex.tools.Logger;
import com.garravex.mobile.push.PushHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import app.request.GetRegisterInitInfoRequest;
import app.util.AppInfo;
import channel.ChannelUtils;
import preference.UserPreferences;

/**
 * The application: it keeps the stack of live activities (to find the top one, to tell whether the
 * app is in front, and to finish them all), the static contexts the code uses, and a main-thread
 * handler for messages from the push services.
 */
public class HBCApplication extends Application {

    public static HBCApplication instance;
    public static Context appContext;
    public static Context context;

    /** Push services hand their messages to this handler (see sendMessage). */
    private static Handler messageHandler;

    private final List<Activity> activities = new ArrayList<>();
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        context = appContext;
        x.Ext.init(this);
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Logger.debug("message " + msg.what + ": " + msg.obj);
                // 0: a pass-through push message (Getui, Huawei); it goes to the push receiver as
                // the other channels' messages do, which shows it.
                if (msg.what == 0 && msg.obj instanceof String) {
                    PushHelper.sendPushMessage(appContext, "", (String) msg.obj, ChannelUtils.getChannel(appContext));
                }
            }
        };
        ImHelper.initNim(this, messageHandler);
        // Dialogs asked for through app.dialog.DialogManager are shown by this service.
        startService(new Intent(this, HbcService.class));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static HBCApplication getInstance() {
        return instance;
    }

    /** Reads the logged-in guide again from the server and stores it. */
    public void refreshUserInfo() {
        UserPreferences prefs = UserPreferences.getInstance(this);
        new ApiRequest(this, new GetRegisterInitInfoRequest(prefs.getString("userid", "")), new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object result) {
                prefs.saveUser((User) result);
            }
        }).send();
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 0: no screen is open; 1: a screen is open and in front; 2: screens are open but the app is in
     * the background.
     */
    public Integer getTopPageType() {
        if (activities.isEmpty()) {
            return 0;
        }
        return startedActivities > 0 ? 1 : 2;
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void exitApp() {
        finishAllActivities();
    }

    public void exit() {
        exitApp();
    }

    public static boolean hasActivities() {
        return instance != null && !instance.activities.isEmpty();
    }

    public static boolean isAppInForeground() {
        return instance != null && instance.startedActivities > 0;
    }

    /**
     * The build's channel, from the manifest's JPUSH_CHANNEL meta-data ("formal" for the release).
     */
    public static String getChannel() {
        String channel = AppInfo.getChannelName(instance);
        return channel == null ? "" : channel;
    }

    public static boolean isMainProcess() {
        if (instance == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == android.os.Process.myPid()) {
                return instance.getPackageName().equals(process.processName);
            }
        }
        return true;
    }

    /**
     * Whether Google Play services are usable here (for the Google map).
     */
    public static boolean checkGoogleSupport() {
        return instance != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(instance) == ConnectionResult.SUCCESS;
    }

    /**
     * Hands a message to the main thread: what is the push service's code, obj its payload.
     */
    public static void sendMessage(Message message) {
        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }
}
