/* Stand-in for the NetEase NIM SDK (not served): one chat message. Direction and session id are seen from the account logged in. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.io.Serializable;
import java.util.UUID;

public class IMMessage implements Serializable {

    private final String uuid = UUID.randomUUID().toString();
    private final String target;
    private final SessionTypeEnum sessionType;
    private final String fromAccount;
    private final MsgTypeEnum msgType;
    private String content;
    private MsgAttachment attachment;
    private String attachJson;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private long time;
    private CustomMessageConfig config;
    private boolean needAck;

    public IMMessage(String fromAccount, String target, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.fromAccount = fromAccount;
        this.target = target;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.time = System.currentTimeMillis();
    }

    public String getUuid() {
        return uuid;
    }

    /** The other account of a one-to-one chat, or the team id. */
    public String getSessionId() {
        if (sessionType == SessionTypeEnum.P2P && getDirect() == MsgDirectionEnum.In) {
            return fromAccount;
        }
        return target;
    }

    /** The account or team the sender addressed. */
    public String getTarget() {
        return target;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromNick() {
        UserInfo info = NimServer.get().getUser(fromAccount);
        return info != null ? info.getName() : fromAccount;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public MsgDirectionEnum getDirect() {
        // The direction is worked out again on each call from whoever is logged in now, so it can
        // change after another login, while the SDK keeps it per message.
        return fromAccount != null && fromAccount.equals(NIMClient.currentAccount()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** A custom message that came as JSON is turned into its attachment by the registered parser. */
    public MsgAttachment getAttachment() {
        if (attachment == null && attachJson != null) {
            attachment = NimServer.get().parseAttachment(attachJson);
        }
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public void setAttachJson(String attachJson) {
        this.attachJson = attachJson;
    }

    public AttachStatusEnum getAttachStatus() {
        // Always def in this stub, which transfers nothing; the SDK updates this state as an
        // attachment uploads or downloads.
        return attachStatus;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public CustomMessageConfig getConfig() {
        return config;
    }

    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    /** Asks the receivers for a read receipt. */
    public void setMsgAck() {
        needAck = true;
    }

    public boolean needMsgAck() {
        return needAck;
    }

    public boolean countsUnread() {
        return msgType != MsgTypeEnum.tip && (config == null || config.enableUnreadCount);
    }
}
