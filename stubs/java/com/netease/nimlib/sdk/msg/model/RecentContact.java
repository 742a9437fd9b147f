/* Stand-in for the NetEase NIM SDK (not served): one entry of an account's recent-session list: the latest message and the unread count. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public class RecentContact implements Serializable {

    private final String contactId;
    private final SessionTypeEnum sessionType;
    private IMMessage last;
    private int unreadCount;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** Makes the message the latest one; an incoming one that counts adds to the unread count. */
    public void update(IMMessage message, boolean unread) {
        last = message;
        if (unread) {
            unreadCount++;
        }
    }

    public void clearUnread() {
        unreadCount = 0;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public long getTime() {
        return last != null ? last.getTime() : 0;
    }

    public String getRecentMessageId() {
        return last != null ? last.getUuid() : null;
    }

    public String getFromAccount() {
        return last != null ? last.getFromAccount() : null;
    }

    public MsgTypeEnum getMsgType() {
        return last != null ? last.getMsgType() : MsgTypeEnum.undef;
    }

    public MsgAttachment getAttachment() {
        return last != null ? last.getAttachment() : null;
    }

    public String getContent() {
        return last != null ? last.getContent() : "";
    }
}
