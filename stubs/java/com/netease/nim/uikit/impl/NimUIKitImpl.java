/* Stand-in for the NetEase NIM UIKit (not served): the kit's state: the account, the app's listeners and the registered message view holders. */
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.api.model.user.UserInfoProvider;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import im.ImEventListener;
import im.MsgClickListener;
import im.MsgFavListener;

public class NimUIKitImpl {

    static Context context;
    static UIKitOptions options = new UIKitOptions();
    static String account;
    static MsgClickListener customMsgListener;
    static MsgFavListener msgFavListener;
    static SessionEventListener sessionListener;
    static LocationProvider locationProvider;
    static MsgForwardFilter msgForwardFilter;
    static MsgRevokeFilter msgRevokeFilter;
    static ImEventListener analysisEventListener;
    static Class<? extends MsgViewHolderBase> tipMsgViewHolder;
    static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> msgViewHolders = new LinkedHashMap<>();
    static final ImageLoaderKit imageLoaderKit = new ImageLoaderKit();

    static final UserInfoProvider userInfoProvider = new UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return NimServer.get().getUser(account);
        }
    };

    static final TeamProvider teamProvider = new TeamProvider() {
        @Override
        public Team getTeamById(String teamId) {
            return NimServer.get().getTeam(teamId);
        }
    };

    public static void init(Context ctx, UIKitOptions uiKitOptions) {
        context = ctx.getApplicationContext();
        options = uiKitOptions != null ? uiKitOptions : new UIKitOptions();
        msgViewHolders.clear();
        tipMsgViewHolder = null;
    }

    public static Context getContext() {
        return context;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String newAccount) {
        account = newAccount;
    }

    public static MsgClickListener getCustomMsgOnClickListener() {
        return customMsgListener;
    }

    public static void setCustomMsgListener(MsgClickListener listener) {
        customMsgListener = listener;
    }

    public static MsgFavListener getMsgFavListener() {
        return msgFavListener;
    }

    public static void setMsgFavListener(MsgFavListener listener) {
        msgFavListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        msgForwardFilter = filter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }

    public static ImEventListener getAnalysisEventListener() {
        return analysisEventListener;
    }

    public static void setAnalysisEventListener(ImEventListener listener) {
        analysisEventListener = listener;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        msgViewHolders.put(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    public static Class<? extends MsgViewHolderBase> getTipMsgViewHolder() {
        return tipMsgViewHolder;
    }

    /** The holder registered for the attachment's class or the nearest class above it; null if none. */
    public static Class<? extends MsgViewHolderBase> getMsgViewHolder(MsgAttachment attachment) {
        for (Class<?> c = attachment == null ? null : attachment.getClass(); c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = msgViewHolders.get(c);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    public static ImageLoaderKit getImageLoaderKit() {
        return imageLoaderKit;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }
}
