/*
 * Wraps the NIM instant messaging SDK and its UI kit behind static helpers for the host app.
 * initNim must run first. It stores the Application and Handler in static fields and starts the
 * SDK with storage, notification and user-info options. Only in the app's main process does it
 * also set up the UI kit: message filters, analytics forwarding, custom message view holders and
 * the attachment parser. Later calls log in or out, query or delete recent sessions, check team
 * membership, and install click, favourite and avatar callbacks that are bridged to the UI kit's
 * listener types, while most operations also report events through ImAnalysisEnitty.
 */
package com.evnevex.im;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.evnevex.im.callback.HbcActionClickListener;
import com.evnevex.im.callback.HbcCustomMsgClickListener;
import com.evnevex.im.callback.HbcFavMessageCallback;
import com.evnevex.im.callback.HbcSessionCallback;
import com.evnevex.im.custom.CustomAttachParser;
import com.evnevex.im.custom.CustomAttachment;
import com.evnevex.im.custom.attachment.MsgCommonLargeCardAttachment;
import com.evnevex.im.custom.attachment.MsgCommonSmallCardAttachment;
import com.evnevex.im.custom.attachment.MsgDefalutActionAttachment;
import com.evnevex.im.custom.attachment.MsgGroupTipCardAttachment;
import com.evnevex.im.custom.attachment.MsgLocalGoodsAttachment;
import com.evnevex.im.custom.attachment.MsgOrderAttachment;
import com.evnevex.im.custom.attachment.MsgSkuAttachment;
import com.evnevex.im.custom.attachment.MsgTravelAttachment;
import com.evnevex.im.custom.viewholder.CustomCommonLargeMsgViewHolder;
import com.evnevex.im.custom.viewholder.CustomCommonSmallMsgViewHolder;
import com.evnevex.im.custom.viewholder.CustomDefaultMsgViewHolder;
import com.evnevex.im.custom.viewholder.CustomGroupTipMsgViewHolder;
import com.evnevex.im.custom.viewholder.CustomLocalGoodsCardViewHolder;
import com.evnevex.im.custom.viewholder.CustomOrderMsgViewHolder;
import com.evnevex.im.custom.viewholder.CustomSkuMsgViewHolder;
import com.evnevex.im.custom.viewholder.CustomTravelMsgViewHolder;
import com.evnevex.im.custom.viewholder.MsgViewHolderTip;
import com.evnevex.im.entity.HbcIMMessage;
import com.evnevex.im.entity.ImAnalysisEnitty;
import com.evnevex.im.map.GdMapProvider;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderWarn;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import im.ImEventListener;
import im.ImConstants;
import im.MsgClickListener;
import im.TipAttachment;
import im.MsgFavListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ImHelper {

    /**
     * Set by initNim. infoProvider, inMainProcess and several analytics calls read it, so they
     * depend on initNim having run first.
     */
    public static Application mContext;

    /**
     * Stored by initNim for callers outside this class; nothing in this class reads it.
     */
    public static Handler eventhandler;

    /**
     * Attached to the analysis messages sent from this class. It stays empty until setUserId is
     * called and is separate from the NIM account passed to loginNim.
     */
    public static String userId = "";

    /**
     * Holds the last value given to setHbcSessionCallback. The UI kit listener uses the captured
     * argument, not this field.
     */
    private static HbcSessionCallback hbcSessionCallback;

    private static HbcFavMessageCallback hbcFavMessageCallback;

    private static HbcCustomMsgClickListener hbcCustomMsgClickListener;

    /**
     * Read back through getHbcActionClickListener. Unlike the other stored callbacks, this one is
     * not registered with the UI kit here.
     */
    private static HbcActionClickListener hbcActionClickListener;

    /**
     * Handed to the SDK through getOptions. It resolves users through the UI kit's provider and
     * supplies the avatar and display name used in status bar notifications.
     */
    private static UserInfoProvider infoProvider = new UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return NimUIKit.getUserInfoProvider().getUserInfo(account);
        }

        @Override
        public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String account) {
            // The person icon is the default. Team sessions switch to the group icon, and other
            // session types keep the person icon without any cache lookup.
            int iconResId = com.netease.nim.uikit.R.drawable.nim_avatar_default;
            Bitmap avatar = null;
            if (SessionTypeEnum.P2P == sessionType) {
                UserInfo userInfo = getUserInfo(account);
                // Only the image loader's cache is consulted, synchronously, so an avatar that was
                // never loaded yields null here.
                if (userInfo != null) {
                    // 仅从缓存中同步获取
                    avatar = NimUIKit.getImageLoaderKit().getNotificationBitmapFromCache(userInfo.getAvatar());
                }
            } else if (SessionTypeEnum.Team == sessionType) {
                iconResId = com.netease.nim.uikit.R.drawable.nim_avatar_group;

                Team team = NimUIKit.getTeamProvider().getTeamById(account);
                if (team != null) {
                    // 仅从缓存中同步获取
                    avatar = NimUIKit.getImageLoaderKit().getNotificationBitmapFromCache(team.getIcon());
                }
            }
            // Fallback when no user or team was found or the cache had no bitmap. The resource is
            // used only if it is a BitmapDrawable; otherwise null is returned.
            if (avatar == null) {
                Drawable drawable = mContext.getResources().getDrawable(iconResId);
                if (drawable instanceof BitmapDrawable) {
                    avatar = ((BitmapDrawable) drawable).getBitmap();
                }
            }
            return avatar;
        }

        @Override
        public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
            String nick = null;
            if (sessionType == SessionTypeEnum.P2P) {
                nick = UserInfoHelper.getUserDisplayName(account);
            } else if (sessionType == SessionTypeEnum.Team) {
                nick = TeamHelper.getDisplayNameWithoutMe(sessionId, account);
            }
            // Empty names become null, so the notifier gets null for an unknown nick and for
            // session types other than P2P and Team.
            return TextUtils.isEmpty(nick) ? null : nick;
        }
    };

    /**
     * Same as the three-argument form with no UI options, so buildUIKitOptions keeps the UI kit
     * defaults apart from the cache dir and receipts.
     */
    public static void initNim(Application context, Handler handler) {
        initNim(context, handler, null);
    }

    /**
     * 初始化netease IM
     */
    public static void initNim(Application context, Handler handler, UIOptions options) {
        // Any exception during SDK or UI kit setup is printed and swallowed, so the caller is not
        // told that setup failed.
        try {
            // Assigned before anything else because inMainProcess, buildUIKitOptions and
            // infoProvider read the static field, not the parameter.
            mContext = context;
            eventhandler = handler;
            // No login info is passed here; logging in is left to loginNim.
            NIMClient.init(mContext, null, getOptions(mContext));
            // The UI kit is set up only in the process named after the package. Other processes of
            // the same app get just the SDK init.
            if (inMainProcess()) {
                initUIKit(mContext, new GdMapProvider(), options);
                // Status bar notifications are switched off right after setup, even though
                // getOptions configures a notification config.
                NIMClient.toggleNotification(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserId(String userId) {
        ImHelper.userId = userId;
    }

    /**
     * The main process is recognised by its process name equalling the package name. If
     * getCurProcessName finds no match it returns "", and this returns false.
     */
    public static boolean inMainProcess() {
        String packageName = mContext.getPackageName();
        String processName = getCurProcessName(mContext);
        return packageName.equals(processName);
    }

    /**
     * Example for the storage root: an external storage directory of /storage/emulated/0 and
     * package com.example.app give /storage/emulated/0/com.example.app/nim.
     */
    private static SDKOptions getOptions(Context context) {
        SDKOptions options = new SDKOptions();
        options.enableLBSOptimize = false;
        options.enableTeamMsgAck = true;
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // The notification LED is green and blinks 1000 ms on and 1500 ms off.
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        options.statusBarNotificationConfig = config;

        // 配置保存图片，文件，log等数据的目录
        options.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/" + context.getPackageName()
                + "/nim";

        // 配置数据库加密秘钥
        options.databaseEncryptKey = "NETEASE";

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小，
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();

        // 用户信息提供者
        options.userInfoProvider = infoProvider;

        return options;
    }

    /**
     * UIKit初始化，
     */
    private static void initUIKit(Context context, LocationProvider locationProvider, UIOptions options) {
        // 初始化
        NimUIKit.init(context, buildUIKitOptions(options));
        // 设置地理位置提供者
        NimUIKit.setLocationProvider(locationProvider);
        // Incoming messages whose attachment is still transferring or failed cannot be forwarded.
        // Outgoing messages and incoming messages with any other attachment status pass the
        // filter.
        NimUIKit.setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return message.getDirect() == MsgDirectionEnum.In
                        && (message.getAttachStatus() == AttachStatusEnum.transferring ||
                        message.getAttachStatus() == AttachStatusEnum.fail);
            }
        });

        // Revoking uses the same rule as forwarding: only incoming messages with a transferring or
        // failed attachment are ignored.
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return message.getDirect() == MsgDirectionEnum.In
                        && (message.getAttachStatus() == AttachStatusEnum.transferring ||
                        message.getAttachStatus() == AttachStatusEnum.fail);
            }
        });

        //设置IM相关事件统计
        NimUIKit.setAnalysisEventListener(new ImEventListener() {
            @Override
            public void onPostEvent(int eventType, String msg) {
                // Types 1 and 2 send a pull-local or pull-remote analysis message with the current
                // time and msg. Type 3 sends a fixed copy-click event and ignores msg. Any other
                // type is dropped.
                switch (eventType) {
                    case 1:
                        ImAnalysisEnitty.sendImAnasisMsg(mContext, userId, "im_pull_local_message", System.currentTimeMillis(), msg);
                        break;
                    case 2:
                        ImAnalysisEnitty.sendImAnasisMsg(mContext, userId, "im_pull_remote_message", System.currentTimeMillis(), msg);
                        break;
                    case 3:
                        ImAnalysisEnitty.sendSampleImAnasisMsg("IMindex", "clickCopy", "复制消息");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPostErrorEvent(HashMap<String, Object> eventMap) {
                ImAnalysisEnitty.sendMediaErrorMsgEvent(eventMap);
            }

            @Override
            public void onPostImEvent(String eventId, HashMap<String, Object> eventMap, IMMessage message) {
                // For the three send-related event ids, the message type name is added to eventMap
                // in place before forwarding, so message must be non-null for those ids.
                if ("hbc_im_send_msg".equals(eventId) || "hbc_im_send_msg_result".equals(eventId)
                        || "hbc_im_resend_msg".equals(eventId)) {
                    String msgType = ImAnalysisEnitty.getMsgTypeName(message.getMsgType(), message.getAttachment());
                    eventMap.put("hbc_msg_type", msgType);
                }
                ImAnalysisEnitty.sendImBehaviorEvent(eventId, eventMap);
            }
        });

        // The UI kit picks a message's item view holder by the class of its attachment, so each
        // custom attachment type is paired with its holder here.
        NimUIKit.registerMsgItemViewHolder(MsgSkuAttachment.class, CustomSkuMsgViewHolder.class);

        NimUIKit.registerMsgItemViewHolder(MsgTravelAttachment.class, CustomTravelMsgViewHolder.class);

        NimUIKit.registerMsgItemViewHolder(MsgOrderAttachment.class, CustomOrderMsgViewHolder.class);

        NimUIKit.registerMsgItemViewHolder(MsgGroupTipCardAttachment.class, CustomGroupTipMsgViewHolder.class);

        NimUIKit.registerMsgItemViewHolder(MsgCommonSmallCardAttachment.class, CustomCommonSmallMsgViewHolder.class);

        NimUIKit.registerMsgItemViewHolder(MsgCommonLargeCardAttachment.class, CustomCommonLargeMsgViewHolder.class);

        NimUIKit.registerMsgItemViewHolder(TipAttachment.class, MsgViewHolderWarn.class);

        NimUIKit.registerMsgItemViewHolder(MsgLocalGoodsAttachment.class, CustomLocalGoodsCardViewHolder.class);

        // Tip messages get their own holder, registered separately from the attachment-based ones.
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);

        NimUIKit.registerMsgItemViewHolder(MsgDefalutActionAttachment.class, CustomDefaultMsgViewHolder.class);


        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }

    /**
     * 自定义卡片点击
     */
    public static void setHbcCustomMsgClickListener(final HbcCustomMsgClickListener customMsgClickListener) {
        // Passing null clears the UI kit listener, so custom card clicks are no longer delivered
        // anywhere.
        hbcCustomMsgClickListener = customMsgClickListener;
        if (customMsgClickListener != null) {
            // Adapts the UI kit's generic click listener, forwarding only the clicked
            // CustomAttachment to the caller's listener.
            NimUIKit.setCustomMsgListener(new MsgClickListener<CustomAttachment>() {
                @Override
                public void onMsgClick(CustomAttachment attachment) {
                    if (customMsgClickListener != null) {
                        customMsgClickListener.onHbcCustomMsgClick(attachment);
                    }
                }
            });
        } else {
            NimUIKit.setCustomMsgListener(null);
        }
    }

    /**
     * 消息卡片 按钮点击
     */
    public static void setHbcActionClickListener(HbcActionClickListener actionClickListener) {
        // Only stored. Card view holders are expected to fetch it through
        // getHbcActionClickListener, so it may be null when read.
        hbcActionClickListener = actionClickListener;
    }

    public static HbcActionClickListener getHbcActionClickListener() {
        return hbcActionClickListener;
    }

    /**
     * netease IM收藏消息回调
     */
    public static void setFavMessageCallback(final HbcFavMessageCallback callback) {
        hbcFavMessageCallback = callback;

        if (callback != null) {
            // Each favourited IMMessage is converted with HbcIMMessage.generateMsg before it
            // reaches the callback. Passing null removes the UI kit listener.
            NimUIKit.setMsgFavListener(new MsgFavListener() {
                @Override
                public void onMsgFav(IMMessage message) {
                    if (callback != null) {
                        callback.onFavMsg(HbcIMMessage.generateMsg(message));
                    }
                }
            });
        } else {
            NimUIKit.setMsgFavListener(null);
        }
    }

    /**
     * netease IM 会话界面头像点击/长按回调
     */
    public static void setHbcSessionCallback(final HbcSessionCallback callback) {
        hbcSessionCallback = callback;
        if (callback != null) {
            // Only the sender account of the tapped message is passed on, not the Context or the
            // message itself.
            NimUIKit.setSessionListener(new SessionEventListener() {
                @Override
                public void onAvatarClicked(Context context, IMMessage message) {
                    if (callback != null) {
                        callback.onAvatarClicked(message.getFromAccount());
                    }
                }

                @Override
                public void onAvatarLongClicked(Context context, IMMessage message) {
                    if (callback != null) {
                        callback.onAvatarLongClicked(message.getFromAccount());
                    }
                }
            });
        } else {
            NimUIKit.setSessionListener(null);
        }

    }

    /**
     * Example cache dir: an external cache dir of
     * /storage/emulated/0/Android/data/com.example.app/cache becomes .../cache/app. When options
     * is null, only the cache dir and receipt handling are set.
     */
    private static UIKitOptions buildUIKitOptions(UIOptions options) {
        UIKitOptions uiOptions = new UIKitOptions();
        // 设置app图片/语音等缓存目录
        uiOptions.appCacheDir = getAppCacheDir(mContext) + "/" + "app";
        uiOptions.shouldHandleReceipt = true;
        if (options != null) {
            uiOptions.messageLeftBackground = options.messageLeftBackground;
            uiOptions.messageRightBackground = options.messageRightBackground;
            uiOptions.showNickName = options.showNickName;
            uiOptions.showLocationBackground = options.showLocationBackground;
            uiOptions.showImageBackground = options.showImageBackground;
            uiOptions.showTimeBackground = options.showTimeBackground;
            uiOptions.input_panel_picture_icon = options.input_panel_picture_icon;
            uiOptions.input_pannel_location_icon = options.input_pannel_location_icon;
            uiOptions.messageUnreadFontColor = options.messageUnreadFontColor;
        }
        return uiOptions;
    }

    /**
     * Prefers the canonical path of the app's external cache dir. If that dir is null or resolving
     * it throws IOException, it falls back to a folder named after the package under the external
     * storage root.
     */
    static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            // 优先使用应用的外部缓存目录
            if (context.getExternalCacheDir() != null)
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // One empty check covers both the null cache dir and the failed canonical path.
        if (TextUtils.isEmpty(storageRootPath)) {
            // 否则使用外部存储根目录下以包名命名的目录
            storageRootPath = Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
        }
        return storageRootPath;
    }

    /**
     * Finds the current process name by matching this process's pid among the running app
     * processes. It returns "" when the manager or the list is unavailable or empty, or when no
     * entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null || activityManager.getRunningAppProcesses() == null)
            return "";
        if (activityManager.getRunningAppProcesses().size() == 0)
            return "";
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * 网易云信登录
     */
    public static void loginNim(final Context context, final String account, String token,
                                final IMLoginCallback loginCallback) {
        // 重置当前账号
        NimUIKit.setAccount(null);

        //增加登录相关统计
        HashMap<String, Object> eventMap = new HashMap<>();
        // The login attempt is reported before the request is sent, with the time and the account.
        eventMap.put("hbc_login_time", System.currentTimeMillis());
        eventMap.put("hbc_nim_user_id", account);
        ImAnalysisEnitty.sendImBehaviorEvent("hbc_im_login", eventMap);

        // Each of the three outcomes first informs loginCallback, if given, then sends an im_login
        // analysis message and an hbc_im_login_result event with a code and its text.
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                //设置NimUIKit的currentAccount
                NimUIKit.setAccount(account);
                // Earphone mode for audio playback is turned off after each successful login.
                MessageAudioControl.getInstance(context).setEarPhoneModeEnable(false);
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
                // 注册自定义消息的ViewHolder
                NimUIKit.registerMsgItemViewHolder(MsgSkuAttachment.class, CustomSkuMsgViewHolder.class);
                // 注册自定义消息附件解析器
                NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
                ImAnalysisEnitty.sendImAnasisMsg(context, ImHelper.userId, "im_login", System.currentTimeMillis(), "登录云信成功");
                //登录结果统计
                HashMap<String, Object> resultMap = new HashMap<>();
                resultMap.put("hbc_login_time", System.currentTimeMillis());
                // Success is always reported with code 200 and the text stored for 200.
                resultMap.put("hbc_login_code", 200);
                resultMap.put("hbc_login_result", ImConstants.ERROR_MESSAGES.get(200));
                resultMap.put("hbc_nim_user_id", account);
                ImAnalysisEnitty.sendImBehaviorEvent("hbc_im_login_result", resultMap);
            }

            @Override
            public void onFailed(int code) {
                if (loginCallback != null) {
                    loginCallback.onFailed(code);
                }
                ImAnalysisEnitty.sendImAnasisMsg(context, ImHelper.userId, "im_login", System.currentTimeMillis(), String.valueOf(code));
                HashMap<String, Object> resultMap = new HashMap<>();
                resultMap.put("hbc_login_time", System.currentTimeMillis());
                resultMap.put("hbc_login_code", code);
                // A code with no text in ERROR_MESSAGES, for example 999, falls back to the text
                // stored for -1.
                String msg = ImConstants.ERROR_MESSAGES.get(code);
                resultMap.put("hbc_login_result", TextUtils.isEmpty(msg) ? ImConstants.ERROR_MESSAGES.get(-1) : msg);
                resultMap.put("hbc_nim_user_id", account);
                ImAnalysisEnitty.sendImBehaviorEvent("hbc_im_login_result", resultMap);
            }

            @Override
            public void onException(Throwable exception) {
                if (loginCallback != null) {
                    loginCallback.onException(exception);
                }
                // An exception without a message is reported with a fixed fallback text, and all
                // exceptions are recorded with code -1.
                ImAnalysisEnitty.sendImAnasisMsg(context, ImHelper.userId, "im_login", System.currentTimeMillis(), TextUtils.isEmpty(exception.getMessage()) ? "云信登录异常" : exception.getMessage());
                HashMap<String, Object> resultMap = new HashMap<>();
                resultMap.put("hbc_login_time", System.currentTimeMillis());
                resultMap.put("hbc_login_code", -1);
                resultMap.put("hbc_login_result", ImConstants.ERROR_MESSAGES.get(-1));
                resultMap.put("hbc_nim_user_id", account);
                ImAnalysisEnitty.sendImBehaviorEvent("hbc_im_login_result", resultMap);
            }
        };

        // Login is asynchronous; the result arrives in the callback built above.
        LoginInfo loginInfo = new LoginInfo(account, token, "YOUR_NIM_APP_KEY");
        NIMClient.getService(AuthService.class).login(loginInfo)
                .setCallback(callback);
    }

    /**
     * 网易云信注销
     */
    public static void logoutNim() {
        // Logout runs in every state except UNLOGIN, including while connecting, logging in or
        // temporarily disconnected.
        if (NIMClient.getStatus() != StatusCode.UNLOGIN) {
            // The UI kit account is cleared before the SDK logout, so UI kit lookups stop using it
            // even if logout is still in progress.
            NimUIKit.setAccount(null);
            NIMClient.getService(AuthService.class).logout();
        }
    }

    /**
     * 获取最近会话
     */
    public static void getRecentContacts(final RecentContactsCallback callback) {
        //会话列表统计
        final HashMap<String, Object> eventMap = new HashMap<>();
        // The request is reported before the query. The account is added only when the UI kit has
        // one set.
        eventMap.put("hbc_get_time", System.currentTimeMillis());
        if (!TextUtils.isEmpty(NimUIKit.getAccount())) {
            eventMap.put("hbc_nim_user_id", NimUIKit.getAccount());
        }
        ImAnalysisEnitty.sendImBehaviorEvent("hbc_im_get_session_list", eventMap);
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {

                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // The list is handed over whatever the result code is, without any check,
                        // so the callback sees it exactly as the SDK delivered it.
                        if (callback != null) {
                            callback.onResult(recents);
                        }
                        //会话列表结果统计
                        HashMap<String, Object> eventMap = new HashMap<>();
                        eventMap.put("hbc_get_time", System.currentTimeMillis());
                        eventMap.put("hbc_get_code", code);
                        if (!TextUtils.isEmpty(NimUIKit.getAccount())) {
                            eventMap.put("hbc_nim_user_id", NimUIKit.getAccount());
                        }

                        // Joins contact ids with commas and drops the trailing comma, so ids a and
                        // b give "a,b". The size check keeps deleteCharAt from running on an empty
                        // buffer.
                        if (recents != null && recents.size() > 0) {
                            StringBuffer sBuffer = new StringBuffer();
                            for (RecentContact recentContact : recents) {
                                sBuffer.append(recentContact.getContactId() + ",");
                            }
                            eventMap.put("hbc_get_groupids", sBuffer.deleteCharAt(sBuffer.length() - 1).toString());
                        }
                        ImAnalysisEnitty.sendImBehaviorEvent("hbc_im_get_session_list_result", eventMap);
                    }

                });
    }

    /**
     * 删除会话
     */
    public static void delRecentContactById(final String groupId) {
        // Fetches all recent contacts, then deletes every one whose id equals groupId ignoring
        // case, so "ABC" also removes "abc". Nothing is deleted or reported unless the query
        // returns 200.
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {

                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        if (code == 200 && recents != null) {
                            for (RecentContact contact : recents) {
                                // groupId must be non-null, otherwise toLowerCase throws inside
                                // the callback.
                                if (contact.getContactId().toLowerCase().equals(groupId.toLowerCase())) {
                                    NIMClient.getService(MsgService.class).deleteRecentContact(contact);
                                }
                            }
                            String msg = code == 200 ? "删除会话成功" : String.valueOf(code);
                            ImAnalysisEnitty.sendImAnasisMsg(mContext, userId, "im_delete_session", System.currentTimeMillis(), msg);
                        }
                    }
                });
    }

    /**
     * imId 获取用户昵称
     */
    public static String getUserNickByContactId(String imId) {
        // Returns "" for an empty id and when no UI kit account is set. Otherwise the id is looked
        // up as a P2P user title.
        if (TextUtils.isEmpty(imId)) {
            return "";
        }
        if (TextUtils.isEmpty(NimUIKit.getAccount())) {
            return "";
        }
        SessionTypeEnum chatType = SessionTypeEnum.P2P;
        return UserInfoHelper.getUserTitleName(imId, chatType);
    }

    /**
     * 验证用户是否在群中
     */
    public static void checkTeamMember(String tid, String uid, final CheckTeamMemberListener listener) {
        // listener must be non-null; it is called exactly once when the query completes.
        NIMClient.getService(TeamService.class)
                .queryTeamMember(tid, uid)
                .setCallback(new RequestCallbackWrapper<TeamMember>() {
                    @Override
                    public void onResult(int code, TeamMember result, Throwable exception) {
                        // Not found (404), no member, or a member who is no longer in the team all
                        // count as false. Any other code with an in-team member counts as true.
                        if (code == 404 || result == null || !result.isInTeam()) {
                            listener.userInTeam(false);
                        } else {
                            listener.userInTeam(true);
                        }
                    }
                });
    }

    /**
     * Returns the raw int of the SDK's current StatusCode, not the enum.
     */
    public static int getStatus() {
        StatusCode status = NIMClient.getStatus();
        int value = status.getValue();
        return value;
    }

    /**
     * Receives the recent contacts list from getRecentContacts.
     */
    public interface RecentContactsCallback {
        void onResult(List<RecentContact> contacts);
    }

    /**
     * Receives the membership result from checkTeamMember.
     */
    public interface CheckTeamMemberListener {
        void userInTeam(boolean inTeam);
    }

    /**
     * Mirrors the three outcomes of the login request; loginNim calls exactly one of these per
     * attempt, before its analysis events are sent.
     */
    public interface IMLoginCallback {
        void onSuccess();

        void onFailed(int code);

        void onException(Throwable exception);
    }
}
