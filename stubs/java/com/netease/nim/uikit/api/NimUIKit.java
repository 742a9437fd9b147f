/* Stand-in for the NetEase NIM UIKit (not served): the kit's entry point; it keeps its state in NimUIKitImpl. */
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.api.model.user.UserInfoProvider;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.ImageLoaderKit;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import im.ImEventListener;
import im.MsgClickListener;
import im.MsgFavListener;

/**
 * Static facade with no fields: every method passes its arguments to the static method of the same
 * name on NimUIKitImpl and returns that method's result, so all kit state lives there.
 */
public class NimUIKit {

    public static void init(Context context, UIKitOptions options) {
        NimUIKitImpl.init(context, options);
    }

    public static Context getContext() {
        return NimUIKitImpl.getContext();
    }

    public static String getAccount() {
        return NimUIKitImpl.getAccount();
    }

    public static void setAccount(String account) {
        NimUIKitImpl.setAccount(account);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerMsgItemViewHolder(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerTipMsgViewHolder(viewHolder);
    }

    public static void setCustomMsgListener(MsgClickListener listener) {
        NimUIKitImpl.setCustomMsgListener(listener);
    }

    public static void setMsgFavListener(MsgFavListener listener) {
        NimUIKitImpl.setMsgFavListener(listener);
    }

    public static void setSessionListener(SessionEventListener listener) {
        NimUIKitImpl.setSessionListener(listener);
    }

    public static void setLocationProvider(LocationProvider provider) {
        NimUIKitImpl.setLocationProvider(provider);
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        NimUIKitImpl.setMsgForwardFilter(filter);
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        NimUIKitImpl.setMsgRevokeFilter(filter);
    }

    public static void setAnalysisEventListener(ImEventListener listener) {
        NimUIKitImpl.setAnalysisEventListener(listener);
    }

    public static ImageLoaderKit getImageLoaderKit() {
        return NimUIKitImpl.getImageLoaderKit();
    }

    public static UserInfoProvider getUserInfoProvider() {
        return NimUIKitImpl.getUserInfoProvider();
    }

    public static TeamProvider getTeamProvider() {
        return NimUIKitImpl.getTeamProvider();
    }
}
