/*
 * Starts JPush on every device plus one vendor push service, and passes push events inside the app
 * as broadcasts. initPush picks Huawei, MiPush or GeTui from RomUtils and ChannelUtils. setAlias
 * always sets the JPush alias and sets a MiPush alias under a similar check. The Huawei client
 * sits in a static field shared by initHuawei, its callbacks and disconnectHuawei. sendPushMessage
 * and sendPushId wrap data in broadcasts scoped to this package, keyed by the constants below, and
 * onResume and onPause forward lifecycle events to JPush.
 */
package com.garravex.mobile.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evnevex.guide.service.GeTuiService;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import channel.ChannelUtils;
import util.RomUtils;

import java.util.Set;

public class PushHelper {

    /**
     * Numeric ids for the four push services; the send methods store their channel argument under
     * KEY_PUSH_TYPE.
     */
    public static final int PUSH_TYPE_JPUSH = 0;
    public static final int PUSH_TYPE_MI = 1;
    public static final int PUSH_TYPE_HUAWEI = 2;
    public static final int PUSH_TYPE_GETUI = 3;

    /**
     * Intent actions used by sendPushId and sendPushMessage; the KEY_ constants name their extras.
     */
    public static final String ID_ACTION = "com.garravex.mobile.push.id.action";
    public static final String MSG_ACTION = "com.garravex.mobile.push.msg.action";
    public static final String KEY_PUSH_ID = "key_push_id";
    public static final String KEY_PUSH_TYPE = "key_push_type";
    public static final String KEY_PUSH_TITLE = "key_push_title";
    public static final String KEY_PUSH_CONTENT = "key_push_content";

    /**
     * Shared by initHuawei, its callbacks and disconnectHuawei, and replaced on each call to
     * initHuawei.
     */
    static HuaweiApiClient huaweiClient;

    public static void initPush(Activity activity, String miAppId, String miAppKey) {
        // JPush is started on every device, before the vendor service and in addition to it.
        initJPush(activity);

        // Huawei is checked first, then Xiaomi; any other device uses MiPush unless ChannelUtils
        // marks the build as a GeTui channel.
        if (RomUtils.isHuawei()) {
            LogUtils.log("CCPushBaBa huawei init");
            initHuawei(activity);
        } else if (RomUtils.isXiaomi()) {
            LogUtils.log("CCPushBaBa xiaomi init");
            initMiPush(activity, miAppId, miAppKey);
        } else if (!ChannelUtils.isGeTuiChannel(activity)) {
            LogUtils.log("CCPushBaBa qitajixing init");
            initMiPush(activity, miAppId, miAppKey);
        } else {
            LogUtils.log("CCPushBaBa getui init");
            initGeTui(activity);
        }
    }

    private static void initJPush(Context context) {
        LogUtils.log("init jpush");
        JPushInterface.init(context);
        // Debug logging is switched off right after init.
        JPushInterface.setDebugMode(false);
    }

    private static void initMiPush(Context context, String appId, String appKey) {
        LogUtils.log("init mi push");
        MiPushClient.registerPush(context, appId, appKey);
    }

    private static void initGeTui(Context context) {
        LogUtils.log("init 个推push");
        // GeTui is initialised first, then GeTuiService is registered as its intent service.
        PushManager.getInstance().initialize(context, null);
        PushManager.getInstance().registerPushIntentService(context, GeTuiService.class);
    }

    /**
     * Builds the client with the push API and its callbacks, then starts an asynchronous connect;
     * the token is requested only later, in onConnected.
     */
    private static void initHuawei(final Activity activity) {
        LogUtils.log("init 华为push");
        huaweiClient = new HuaweiApiClient.Builder(activity)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        if (huaweiClient == null) {
                            return;
                        }
                        // If this runs while the client is not connected, it reconnects and waits
                        // for the next onConnected instead of asking for a token.
                        if (!huaweiClient.isConnected()) {
                            LogUtils.log("获取token失败，原因：HuaweiApiClient未连接");
                            huaweiClient.connect(activity);
                            return;
                        }

                        LogUtils.log("异步接口获取push token");
                        // The token is fetched asynchronously and is only written to the log.
                        HuaweiPush.HuaweiPushApi.getToken(huaweiClient).setResultCallback(new ResultCallback() {
                            @Override
                            public void onResult(Object tokenResult) {
                                handleToken((TokenResult)tokenResult);
                            }

                            public void handleToken(TokenResult tokenResult) {
                                // Any failure while reading the token, such as a null result, is
                                // caught and printed, so the callback does not throw.
                                try {
                                    LogUtils.log("异步接口获取push token"+tokenResult.getTokenRes().getToken());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        if (huaweiClient != null) {
                            // A suspended connection is retried at once with the same activity.
                            huaweiClient.connect(activity);
                        }
                    }
                })
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        // A failed connection is only logged, and no retry is made.
                        LogUtils.log("华为push 初始化失败 异步接口获取push token error code:" + connectionResult.getErrorCode());
                    }
                })
                .build();
        huaweiClient.connect(activity);
    }

    public static void disconnectHuawei() {
        // Errors while disconnecting are swallowed, and the static client is kept rather than
        // cleared.
        try {
            if (huaweiClient != null) {
                huaweiClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAlias(final Context context, String alias, final PostJPushAliasListener listener) {
        // A MiPush alias is set on Xiaomi ROMs, and on other devices only when the ROM is not
        // Huawei and the channel is not GeTui.
        if (RomUtils.isXiaomi()) {
            setMiAlias(context, alias);
        } else if (!ChannelUtils.isGeTuiChannel(context) && !RomUtils.isHuawei()) {
            setMiAlias(context, alias);
        }
        // The JPush alias is set on every device; the callback ignores the result code and hands
        // the listener the JPush registration id.
        JPushInterface.setAlias(context, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                LogUtils.log("JPush 设置别名回调");
                if (listener != null) {
                    listener.postJPushAlias(JPushInterface.getRegistrationID(context));
                }
            }
        });
    }

    private static void setMiAlias(Context context, String alias) {
        MiPushClient.setAlias(context, alias, "");
    }

    public static void sendPushMessage(Context context, String title, String content, int channel) {
        try {
            // setPackage keeps the broadcast within this app, and any exception is logged instead
            // of thrown.
            Intent intent = new Intent(PushHelper.MSG_ACTION);
            intent.putExtra(PushHelper.KEY_PUSH_CONTENT, content);
            intent.putExtra(PushHelper.KEY_PUSH_TITLE, title);
            intent.putExtra(PushHelper.KEY_PUSH_TYPE, channel);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
    }

    public static void sendPushId(Context context, String pushId, int channel) {
        try {
            // The same package-scoped broadcast as sendPushMessage, carrying the push id and its
            // channel.
            Intent intent = new Intent(PushHelper.ID_ACTION);
            intent.putExtra(PushHelper.KEY_PUSH_ID, pushId);
            intent.putExtra(PushHelper.KEY_PUSH_TYPE, channel);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
    }

    public static void onResume(Activity activity) {
        // Forwards the activity's resume to JPush; it pairs with onPause below.
        JPushInterface.onResume(activity);
    }

    public static void onPause(Activity activity) {
        JPushInterface.onPause(activity);

    }


    /**
     * Receives the JPush registration id once the alias call has finished.
     */
    public interface PostJPushAliasListener {
        void postJPushAlias(String registrationId);

    }
}
