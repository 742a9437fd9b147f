/*
 * Session callback for the chat screen: a tap on the avatar whose id matches the chat activity's
 * userId logs an event and opens that user's info, while other avatars and long presses do
 * nothing.
 */
package com.evnevex.guide.activity;

import android.text.TextUtils;

import app.util.StatisticsTracker;

import com.evnevex.im.callback.HbcSessionCallback;

class NIMChatSessionCallback implements HbcSessionCallback {

    final NIMChatActivity chatActivity;

    NIMChatSessionCallback(NIMChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onAvatarClicked(String hbcUserId) {
        // isEmpty guards against a null or empty id before equals is called.
        if (!TextUtils.isEmpty(hbcUserId) && hbcUserId.equals(chatActivity.userId)) {
            StatisticsTracker.getInstance().trackEventWithParam("IMindex", "clickTopGuestName", "查看用户-从头像");
            chatActivity.showUserInfo();
        }
    }

    @Override
    public void onAvatarLongClicked(String hbcUserId) {
    }
}
