/*
 * Stand-in for the NetEase NIM SDK (not served): the SDK's entry point. It keeps the login state
 * and the account logged in, hands out the services and passes the on-machine server's messages
 * (NimServer) for that account to the observers, on the main thread. No notification is posted.
 */
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private static Context context;
    private static SDKOptions options;
    private static String account;
    private static StatusCode status = StatusCode.UNLOGIN;
    private static boolean notificationOn = true;

    /**
     * The stub logs in with loginInfo before init returns, by calling AuthService.login; status
     * observers still hear the changes later, as posts to the main thread.
     */
    public static void init(Context ctx, LoginInfo loginInfo, SDKOptions sdkOptions) {
        context = ctx.getApplicationContext();
        options = sdkOptions != null ? sdkOptions : new SDKOptions();
        account = null;
        status = StatusCode.UNLOGIN;
        SERVICES.clear();
        NimServer.get().load();
        NimServer.get().setListener(new NimServer.Listener() {
            @Override
            public void onMessage(String to, IMMessage message, RecentContact recent, boolean incoming) {
                deliver(to, message, recent, incoming);
            }
        });
        if (loginInfo != null) {
            getService(AuthService.class).login(loginInfo);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                service = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no service " + clazz, e);
            }
            SERVICES.put(clazz, service);
        }
        return (T) service;
    }

    public static StatusCode getStatus() {
        return status;
    }

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    /** The account logged in, or null. */
    public static String currentAccount() {
        return account;
    }

    /** Sets the login state and tells the online-status observers. */
    public static void setStatus(StatusCode newStatus, String newAccount) {
        status = newStatus;
        account = newAccount;
        final StatusCode event = newStatus;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                getService(AuthServiceObserver.class).notifyStatus(event);
            }
        });
    }

    private static void deliver(String to, final IMMessage message, final RecentContact recent, final boolean incoming) {
        if (status != StatusCode.LOGINED || !to.equals(account)) {
            return;
        }
        final MsgService msgService = getService(MsgService.class);
        if (incoming && msgService.isChatting(message.getSessionId(), message.getSessionType())) {
            recent.clearUnread();
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                MsgServiceObserve observe = getService(MsgServiceObserve.class);
                if (incoming) {
                    observe.notifyReceive(Collections.singletonList(message));
                }
                observe.notifyRecent(Collections.singletonList(recent));
            }
        });
    }
}
