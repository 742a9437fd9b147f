/*
 * Opens a one-to-one chat. start packs the target account, the P2P session type and an optional
 * attachment into the intent, and onCreate hosts the message fragment using those extras. onCreate
 * then requests the target's info; handleLetter stores the returned Letter, and showTargetInfo
 * takes the session id and nickname from it. When the message list first finishes loading,
 * firstLoadComplete sends the stored attachment if one was passed and sending is allowed. Avatar
 * taps get empty handlers, and a failed send shows a toast unless its code is 7101.
 */
package com.evnevex.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Letter;
import com.evnevex.im.ImHelper;
import com.evnevex.im.ImMessageHelper;
import com.evnevex.im.callback.HbcSessionCallback;
import com.evnevex.im.custom.CustomAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import app.request.ImTargetInfoRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>
 * 单聊界面
 * <p>
 */
@ContentView(R.layout.activity_nimchat)
public class PartnerChatActivity extends OrderChatInfoActivity {

    /**
     * Intent extra key for the optional attachment; onCreate reads it back with getSerializable.
     */
    public static final String KEY_ATTACHMENT = "key_attachment";
    @ViewInject(R.id.user_nick)
    TextView userNick;
    @ViewInject(R.id.im_my_menu)
    View imMenu;
    /**
     * Taken from the extras in onCreate; it is null when start was called without one, and then
     * nothing is sent.
     */
    CustomAttachment attachment;
    /**
     * Latest target info, stored by handleLetter for showTargetInfo to read.
     */
    Letter letter;


    /**
     * The attachment must be Serializable because onCreate reads it back with getSerializable.
     * CLEAR_TOP means that if an instance already exists in the task, the activities above it are
     * finished.
     */
    public static void start(Context context, String account, CustomAttachment attachment) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("type", SessionTypeEnum.P2P);
        if (attachment != null) {
            intent.putExtra(KEY_ATTACHMENT, attachment);
        }
        intent.setClass(context, PartnerChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 获取传递过来的参数
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }
        Bundle b = getIntent().getExtras();
        // The whole extras bundle is handed to the message fragment, which is placed in
        // conversation_container.
        showMessageFragment(b, R.id.conversation_container);
        this.attachment = (CustomAttachment) b.getSerializable(KEY_ATTACHMENT);
        // Requests the chat target's info for the inherited account field, passing "10" as the
        // second argument.
        fetchLetter(new ImTargetInfoRequest(account, String.valueOf(10)));
        imMenu.setVisibility(View.GONE);
        setAvatarCallback();
    }

    /**
     * Replaces the session callback with one that ignores avatar clicks and long clicks.
     */
    private void setAvatarCallback() {
        ImHelper.setHbcSessionCallback(new HbcSessionCallback() {

            @Override
            public void onAvatarClicked(String account) {

            }

            @Override
            public void onAvatarLongClicked(String account) {

            }
        });
    }

    @Override
    public void handleLetter(Letter letter) {
        this.letter = letter;
        showTargetInfo();
    }

    private void showTargetInfo() {
        if (letter != null) {
            // The session id follows the target id in the Letter, replacing any earlier value.
            sessionId = letter.getTargetId();
            String targetName = letter.getTargetName();
            if (!TextUtils.isEmpty(targetName)) {
                userNick.setText(targetName);
            } else {
                // An empty target name falls back to a fixed nickname.
                userNick.setText("小搭档");
            }
        }
    }

    @Override
    public void onSendMessageFailed(int code, String msg) {
        // Code 7101 fails without a message; every other code shows a toast through the
        // application context.
        if (code != 7101) {
            Toast.makeText(HBCApplication.instance, "发送消息失败请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void firstLoadComplete() {
        // The attachment goes out only after the first load and only when
        // isAllowSendGroupMessage() returns true; otherwise it stays unsent.
        if (attachment != null && isAllowSendGroupMessage()) {
            ImMessageHelper.sendCustomMsg(account, attachment, messageFragment, sessionType);
        }
    }
}
