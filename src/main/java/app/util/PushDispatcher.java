/*
 * Turns an incoming push payload into an on-screen notification and in-app broadcasts. dispatch
 * parses the JSON content into a PushMessage and routes it by whether it has a type code
 * (handlePush) or not (handleRecordPush). It then reports receipt and broadcasts a
 * platform-message count when the message id is known or the action marks it as in-platform.
 * showNotification picks the sound through a channel from createChannel on API 26 and above, or
 * through getSoundResId below that. It attaches a tap intent aimed at PushDispatcherActivity. A
 * static notificationId counter, mirrored into a preferences file named after TAG, gives each post
 * a new id.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.activity.PushDispatcherActivity;
import com.evnevex.guide.data.entity.PushMessage;
import com.evnevex.guide.widget.HbcWidget;
import com.evnevex.im.R;
import com.evnevex.tools.Logger;

import org.json.JSONException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.data.PlatformMessageStore;
import preference.UserPreferences;

public class PushDispatcher {
    /**
     * Only ever deleted here: showNotification removes any channel with this id and posts on the
     * per-sound channels that createChannel builds.
     */
    public static final String CHANNEL_ID = "hbc_push_channel_id";
    /**
     * Extra keys under which buildContentIntent stores the title and the whole PushMessage for
     * PushDispatcherActivity.
     */
    public static final String KEY_PUSH_TITLE = "key_push_title";
    public static final String KEY_PUSH_CONTENT = "key_push_content";

    public static final String KEY_HUAWEI_ID = "huawei_id";
    public static final String KEY_XIAOMI_ID = "xiaomi_id";
    public static final String KEY_JIGUANG_ID = "jiguang_id";
    public static final String KEY_GETUI_ID = "getui_id";

    /**
     * Action of the local broadcast that handleRecordPush sends when the parsed action has version
     * 71 and a non-null target.
     */
    public static final String ACTION_MESSAGE_NOTIFICATION = "action_message_notifaction";

    public static final String TAG = "PushDispatcher";
    /**
     * Incremented before each post, so the first notification uses id 2 and every later one gets a
     * new id and request code. The last id used is also kept in shared preferences, so the
     * sequence continues after a process restart.
     */
    public static int notificationId = 1;//通知栏id

    /**
     * 解析push信息
     *
     * @param context 上下文
     * @param title   message title
     * @param content PushMessage json
     */
    public static void dispatch(Context context, String title, String content) {
        try {
            // If parsing throws JSONException, the catch below logs it and nothing else in this
            // method runs for that payload.
            PushMessage pushMessage = ResponseParser.parsePushMessage(content);
            // An empty or null type selects the record path, which takes its behaviour from the
            // action JSON; any non-empty type goes to the type-code switch.
            if (TextUtils.isEmpty(pushMessage.getType())) {
                handleRecordPush(context, title, pushMessage);
            } else {
                handlePush(context, title, pushMessage);
            }
            // Receipt is reported whichever path ran and whether or not a notification was
            // actually shown.
            PushReporter.getInstance().reportReceived(context, pushMessage.getAction());

            // A push counts as a platform message if its tid is already in PlatformMessageStore's
            // id set. Otherwise it counts only when the action is non-empty, parses, and has
            // inPlatform equal to 1.
            boolean message = PlatformMessageStore.messageIds.contains(pushMessage.getTid());
            if (!message) {
                if (!TextUtils.isEmpty(pushMessage.getAction())) {
                    SchemaTools.BaseAction baseAction = PushDispatcher.parseAction(pushMessage.getAction());
                    if (baseAction != null) {
                        if (baseAction.inPlatform == 1)
                            message = true;
                    }
                }
            }
            // The broadcast carries a count of 1 for this single push.
            if (message) {//inPlatform为true表示平台消息
                Intent intent = new Intent("platform_message_action");
                intent.putExtra("key_platform_count", 1);
                LocalBroadcastManager.getInstance(HBCApplication.appContext).sendBroadcast(intent);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            Logger.log("push 协议解析异常");
        }
    }

    /**
     * 按push类型处理
     */
    private static void handlePush(Context context, String title, PushMessage pushMessage) {
        // A push with an empty title is dropped before any notification or broadcast, including
        // the G1 case below.
        if (StringUtils.isEmpty(title)) return;
        try {
            switch (pushMessage.getType()) {
                case "G1":        // 新订单
                    // The notification shows only when the top page type is 0 or 2, but the STATE
                    // broadcast and widget update run for every G1 push that gets this far.
                    int topActivity = HBCApplication.getInstance().getTopPageType();
                    Log.e("showPush", topActivity + "");
                    if (topActivity == 0 || (topActivity == 2)) {
                        showNotification(context, title, pushMessage);
                    }
                    Intent intent = new Intent("STATE");
                    LocalBroadcastManager.getInstance(HBCApplication.appContext).sendBroadcast(intent);
                    HbcWidget.updateWidget(HBCApplication.appContext, 1);
                    Logger.log("push handle");
                    break;
                default:
                    showNotification(context, title, pushMessage);
                    break;
            }
        } catch (Exception ex) {
            Logger.log("解析Push消息出错" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    private static void handleRecordPush(Context context, String title, PushMessage pushMessage) {
        // parseAction returns null for bad JSON, and that case reaches the else branch below,
        // which only logs.
        SchemaTools.BaseAction baseAction = PushDispatcher.parseAction(pushMessage.getAction());
        if (baseAction != null) {
            // Stores the parsed action on the message, so it travels inside the PushMessage extra
            // of the tap intent.
            pushMessage.setActionEntity(baseAction);
            if (baseAction.version == 71 && baseAction.target != null) {
                // 更新消息状态
                Intent intent = new Intent(ACTION_MESSAGE_NOTIFICATION);
                LocalBroadcastManager.getInstance(HBCApplication.appContext).sendBroadcast(intent);
            }

            // When the top page type is nonzero, a positive record id is loaded through
            // PopupPlanCache instead of being notified, and an id already cached is not loaded
            // again. A record id of 0 or less falls back to a notification. Page type 0 always
            // notifies.
            if (HBCApplication.getInstance().getTopPageType() != 0) {
                if (pushMessage.getRecordId() > 0) {
                    if (!PopupPlanCache.containsRecordId(pushMessage.getRecordId())) {
                        PopupPlanCache.loadRecordById(pushMessage.getRecordId());
                    }
                } else {
                    showNotification(context, title, pushMessage);
                }
            } else {// 通知栏显示
                showNotification(context, title, pushMessage);
            }
        } else {
            Logger.log("解析新push协议出错");
        }
    }

    /**
     * 通知栏展示
     */
    private static void showNotification(Context context, String title, PushMessage pushMessage) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 the sound belongs to the channel, so sound choice moves into createChannel;
        // below that it is set on the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //如果老的channel已经存在则删除该channel；
            NotificationChannel channel = notificationManager.getNotificationChannel(CHANNEL_ID);
            if (channel != null) {
                notificationManager.deleteNotificationChannel(channel.getId());
            }
            NotificationChannel notifyChannel = createChannel(context, pushMessage);
            // createChannel returns null only below API 26. An empty id means no channel could be
            // chosen, so nothing is shown.
            if (notifyChannel != null) {
                if (!TextUtils.isEmpty(notifyChannel.getId())) {
                    builder = new Notification.Builder(context, notifyChannel.getId());      //注意id的值，唯一确定一个channel
                    // Creating a channel whose id already exists does not change that channel's
                    // sound, so the sound fixed when an id was first created stays for later
                    // posts.
                    notificationManager.createNotificationChannel(notifyChannel);
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            builder = new Notification.Builder(context);
            // 设置提示音
            String str = UserPreferences.getInstance(context).getString("user_push_sound", "1");
            // user_push_sound defaults to "1"; any other stored value leaves this builder with no
            // sound set.
            if ("1".equals(str)) {
                int res = getSoundResId(pushMessage);
                // A type or action with no mapped sound file falls back to the system default
                // sound.
                if (res != 0) {
                    builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + res));
                } else {
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                }
            }
        }
        // The app name is the heading, while the push title becomes the body text and the ticker.
        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(title)
                .setStyle(new Notification.BigTextStyle())
                .setTicker(title)
                .setWhen(System.currentTimeMillis())// 设置时间
                .setOngoing(false)// ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setSmallIcon(com.evnevex.guide.R.mipmap.small_icon)
                .setAutoCancel(true);// 点击自动取消通知栏
        // The same value serves as the PendingIntent request code and the notification id. Because
        // of this, FLAG_UPDATE_CURRENT does not overwrite the extras of another live notification.
        SharedPreferences idPrefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Taking the larger of the in-memory counter and the stored value keeps ids rising after a
        // restart: a counter of 1 and a stored 7 give id 8, which is then stored.
        notificationId = Math.max(notificationId, idPrefs.getInt("last_notification_id", 0)) + 1;
        idPrefs.edit().putInt("last_notification_id", notificationId).apply();
        builder.setContentIntent(PendingIntent.getActivity(
                context,
                notificationId, buildContentIntent(context, pushMessage, title),
                PendingIntent.FLAG_UPDATE_CURRENT));
        // Each post uses a fresh id, so notifications stack rather than replace one another.
        notificationManager.notify(notificationId, builder.build());
        String pushType = pushMessage.getType();
        // These type codes also send the STATE broadcast, so a G1 push shown from handlePush sends
        // STATE twice: once here and once in handlePush.
        if (!TextUtils.isEmpty(pushType) && (pushType.equals("G1") || pushType.equals("G12") || pushType.equals("G16") || pushType.equals("G26") || pushType.equals("G27"))) {
            Intent intent = new Intent("STATE");
            LocalBroadcastManager.getInstance(HBCApplication.appContext).sendBroadcast(intent);
        }
    }

    /**
     * 获取跳转activity
     */
    private static Intent buildContentIntent(Context context, PushMessage pushMessage, String title) {
        PushReporter.getInstance().reportClicked(context, pushMessage.getAction());

        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(context, PushDispatcherActivity.class);
        intent.putExtra(KEY_PUSH_TITLE, title);
        intent.putExtra(KEY_PUSH_CONTENT, pushMessage);
        // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TOP removes
        // activities above an existing PushDispatcherActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * 获取通知声音资源 id
     */
    private static int getSoundResId(PushMessage pushMessage) {
        // Returns 0 when no sound applies, and showNotification treats 0 as "use the system
        // default sound".
        int res = 0;
        switch (pushMessage.getType()) {
            case "G1":
                res = com.evnevex.guide.R.raw.ringorder_new;
                break;
            case "G8":
                res = com.evnevex.guide.R.raw.ringtime;
                break;
            case "G12":
                res = com.evnevex.guide.R.raw.ringorder_cancel;
                break;
            case "G13":
                res = com.evnevex.guide.R.raw.ringorder_change;
                break;
            case "G16":
                res = com.evnevex.guide.R.raw.ringorder_success;
                break;
            case "G26":
                res = com.evnevex.guide.R.raw.ringorder_success_urgent;
                break;
            case "G2":
                // For G2 the sound depends on the order type, as mapped in getSoundResByOrderType.
                res = getSoundResByOrderType(pushMessage.getOrderType());
                break;
            default:
                if (!TextUtils.isEmpty(pushMessage.getAction())) {
                    // Any other type takes its sound from the action's target.sn file name, but
                    // only when the action type is nonzero and sn is non-empty.
                    SchemaTools.BaseAction baseAction = new Gson().fromJson(pushMessage.getAction(), SchemaTools.BaseAction.class);
                    if (baseAction != null && baseAction.type != 0 && baseAction.target != null && !TextUtils.isEmpty(baseAction.target.sn)) {
                        res = getSoundResByFile(baseAction.target.sn);
                    }
                }
                break;
        }
        return res;
    }

    /**
     * Maps a sound file name from the push action to a bundled raw resource; unknown names return
     * 0, so the default sound is used.
     */
    private static int getSoundResByFile(String file) {
        switch (file) {
            case "newOrder.mp3":
                return com.evnevex.guide.R.raw.ringorder_new;
            case "ringtime.mp3":
                return com.evnevex.guide.R.raw.ringtime;
            case "orderCancel.mp3":
                return com.evnevex.guide.R.raw.ringorder_cancel;
            case "changOrderinformation.mp3":
                return com.evnevex.guide.R.raw.ringorder_change;
            case "takeOrderSuccess.mp3":
                return com.evnevex.guide.R.raw.ringorder_success;
            case "ringorder_success_urgent.mp3":
                return com.evnevex.guide.R.raw.ringorder_success_urgent;
            case "24_pickup.mp3":
                return com.evnevex.guide.R.raw.ring24_pickup;
            case "24_send.mp3":
                return com.evnevex.guide.R.raw.ring24_send;
            case "24_rent.mp3":
                return com.evnevex.guide.R.raw.ring24_rent;
            case "24_daily.mp3":
                return com.evnevex.guide.R.raw.ring24_daily;
            default:
                return 0;
        }
    }

    /**
     * Order types 3, 5 and 6 share one sound; any unlisted code returns 0.
     */
    private static int getSoundResByOrderType(String orderType) {
        switch (orderType) {
            case "3":
            case "5":
            case "6":
                return com.evnevex.guide.R.raw.ring24_daily;
            case "1":
                return com.evnevex.guide.R.raw.ring24_pickup;
            case "2":
                return com.evnevex.guide.R.raw.ring24_send;
            case "4":
                return com.evnevex.guide.R.raw.ring24_rent;
            default:
                return 0;
        }

    }

    /**
     * 解析json
     */
    public static SchemaTools.BaseAction parseAction(String jsonProtocol) {
        // Returns null both for malformed JSON, caught below, and for null or empty input, for
        // which Gson's fromJson returns null.
        SchemaTools.BaseAction baseEntity = null;
        try {
            Log.d(TAG, "push content: " + jsonProtocol);
            Gson gson = new Gson();
            baseEntity = gson.fromJson(jsonProtocol, SchemaTools.BaseAction.class);
            return baseEntity;
        } catch (Exception e) {
            Log.e(TAG, "parseProtol: " + e.getMessage());
            return null;
        }
    }

    /**
     * Picks a channel id and sound from the sound preference, the type code and, for G2, the order
     * type; returns null only below API 26.
     */
    public static NotificationChannel createChannel(Context context, PushMessage pushMessage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "";
            int res = 0;
            // With sound off (any stored value other than "1"), every push maps to one channel
            // whose sound is cleared explicitly.
            String state = UserPreferences.getInstance(context).getString("user_push_sound", "1");
            if ("1".equals(state)) {
                String pushType = pushMessage.getType();
                if (!TextUtils.isEmpty(pushType)) {

                    if ("G1".equals(pushType)) {
                        channelId = "ringorder_new";
                        res = com.evnevex.guide.R.raw.ringorder_new;
                    } else if ("G16".equals(pushType)) {
                        channelId = "ringorder_success";
                        res = com.evnevex.guide.R.raw.ringorder_success;
                    } else if ("G2".equals(pushType)) {
                        String orderType = pushMessage.getOrderType();
                        if (!TextUtils.isEmpty(orderType)) {
                            if ("1".equals(orderType)) {
                                channelId = "ring24_pickup";
                                res = com.evnevex.guide.R.raw.ring24_pickup;
                            } else if ("2".equals(orderType)) {
                                channelId = "ring24_send";
                                res = com.evnevex.guide.R.raw.ring24_send;
                            } else if ("4".equals(orderType)) {
                                channelId = "ring24_rent";
                                res = com.evnevex.guide.R.raw.ring24_rent;
                            } else if ("3".equals(orderType) || "5".equals(orderType) || "6".equals(orderType)) {
                                channelId = "ring24_daily";
                                res = com.evnevex.guide.R.raw.ring24_daily;
                            }
                        }
                        // A G2 push with an empty or unmatched order type gets the shared default
                        // channel, with no custom sound.
                        if (TextUtils.isEmpty(channelId)) {
                            channelId = "hbcg_defalut";
                        }
                    } else if ("G26".equals(pushType)) {
                        channelId = "ringorder_success_urgent";
                        res = com.evnevex.guide.R.raw.ringorder_success_urgent;
                    } else if ("G8".equals(pushType)) {
                        channelId = "ringtime";
                        res = com.evnevex.guide.R.raw.ringtime;
                    } else if ("G12".equals(pushType)) {
                        channelId = "ringorder_cancel";
                        res = com.evnevex.guide.R.raw.ringorder_cancel;
                    } else if ("G13".equals(pushType)) {
                        channelId = "ringorder_change";
                        res = com.evnevex.guide.R.raw.ringorder_change;
                    } else {
                        channelId = "hbcg_defalut";
                    }
                } else {
                    // With no type code, the channel id is the action's target.sn itself, so each
                    // distinct sound file name gets its own channel. A name that getSoundResByFile
                    // does not know still gets a channel, but one with no custom sound.
                    if (!TextUtils.isEmpty(pushMessage.getAction())) {
                        SchemaTools.BaseAction baseAction = new Gson().fromJson(pushMessage.getAction(), SchemaTools.BaseAction.class);
                        if (baseAction != null && baseAction.type != 0 && baseAction.target != null && !TextUtils.isEmpty(baseAction.target.sn)) {
                            res = getSoundResByFile(baseAction.target.sn);
                            channelId = baseAction.target.sn;
                        } else {
                            channelId = "hbcg_defalut";
                        }
                    }else {
                        channelId = "hbcg_defalut";

                    }
                }
            } else {
                channelId = "hbcg_slince";
            }

            // The name shown to the user is the id with a name_ prefix, so ringorder_new becomes
            // name_ringorder_new.
            String name = "name_" + channelId;//用户可以看到的渠道名字

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            // A channel with no resource that is not the silent one keeps the default sound a new
            // channel gets.
            if (res != 0) {
                notificationChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + res), null);
            } else if (channelId.equals("hbcg_slince")) {
                notificationChannel.setSound(null, null);
            }
            notificationChannel.enableLights(true);
            return notificationChannel;
        } else {
            return null;
        }
    }


}
