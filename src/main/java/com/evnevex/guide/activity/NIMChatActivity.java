/*
 * After the base chat setup it copies account into userId and registers this screen's
 * custom-message click and session callbacks with ImHelper.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;

import com.evnevex.im.ImHelper;

/**
 * 单聊界面：从聊天推送提醒（PushImView）按客人的云信账号（"account"）打开。
 * 点客人头像查看客人信息，点卡片消息打开其链接。
 */
public class NIMChatActivity extends P2PChatActivity {

    /** the chat account of the customer */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = account;
        ImHelper.setHbcCustomMsgClickListener(new NIMChatCustomMsgListener(this));
        ImHelper.setHbcSessionCallback(new NIMChatSessionCallback(this));
    }

    void showUserInfo() {
        openUserInfo(letter);
    }
}
