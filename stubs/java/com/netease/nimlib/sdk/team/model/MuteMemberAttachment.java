/* Stand-in for the NetEase NIM SDK (not served): the team notice that a member was muted or removed. */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

public class MuteMemberAttachment implements MsgAttachment {

    private final NotificationType type;
    private final boolean mute;

    public MuteMemberAttachment(NotificationType type, boolean mute) {
        this.type = type;
        this.mute = mute;
    }

    public NotificationType getType() {
        return type;
    }

    public boolean isMute() {
        return mute;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"type\":\"" + type + "\",\"mute\":" + mute + "}";
    }
}
