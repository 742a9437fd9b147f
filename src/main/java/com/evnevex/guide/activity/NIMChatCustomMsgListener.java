/*
 * Handles taps on custom IM message attachments: a linked attachment opens its URL through the
 * chat activity, and a SKU attachment that is also linked first logs an analytics event. Any other
 * attachment type is ignored.
 */
package com.evnevex.guide.activity;

import app.util.StatisticsTracker;

import com.evnevex.im.callback.HbcCustomMsgClickListener;
import com.evnevex.im.custom.CustomAttachment;
import com.evnevex.im.custom.attachment.MsgLinkedAttachment;
import com.evnevex.im.custom.attachment.MsgSkuAttachment;

class NIMChatCustomMsgListener implements HbcCustomMsgClickListener {

    final NIMChatActivity chatActivity;

    NIMChatCustomMsgListener(NIMChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onHbcCustomMsgClick(CustomAttachment custom) {
        if (custom instanceof MsgLinkedAttachment) {
            // The SKU check only runs inside the linked branch, so a SKU attachment is tracked
            // only when it is also a linked attachment.
            if (custom instanceof MsgSkuAttachment) {
                StatisticsTracker.getInstance().trackEventWithParam("IMindex", "clickGueseintrs", "查看用户感兴趣的线路");
            }
            MsgLinkedAttachment linkedMsg = (MsgLinkedAttachment) custom;
            chatActivity.openUrl(linkedMsg.getUrl());
        }
    }
}
