/*
 * Stand-in for the NetEase NIM SDK (not served): sends messages through the on-machine IM server
 * (NimServer) and reads the account's sessions, history and recent contacts from it.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgService {

    /** code for a send while not logged in */
    public static final int RES_NOT_LOGGED_IN = 415;

    private String chattingAccount;
    private SessionTypeEnum chattingType;

    /**
     * The resend flag is ignored here, and on success the message's status is left as it was
     * (sending, for a new message), where the SDK marks a sent message success.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            message.setStatus(MsgStatusEnum.fail);
            return InvocationFuture.failure(RES_NOT_LOGGED_IN);
        }
        int code = NimServer.get().send(message);
        if (code != ResponseCode.RES_SUCCESS) {
            message.setStatus(MsgStatusEnum.fail);
            return InvocationFuture.failure(code);
        }
        return InvocationFuture.success(null);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimServer.get().setParser(parser);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        String account = NIMClient.currentAccount();
        List<RecentContact> list = account == null ? new ArrayList<RecentContact>() : NimServer.get().recents(account);
        return InvocationFuture.success(list);
    }

    public void deleteRecentContact(RecentContact recent) {
        String account = NIMClient.currentAccount();
        if (account != null && recent != null) {
            NimServer.get().deleteRecent(account, recent.getContactId(), recent.getSessionType());
        }
    }

    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        return saveMessageToLocalEx(message, notify, message.getTime());
    }

    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        String account = NIMClient.currentAccount();
        if (account == null) {
            return InvocationFuture.failure(RES_NOT_LOGGED_IN);
        }
        message.setTime(time);
        NimServer.get().saveLocal(account, message, notify);
        return InvocationFuture.success(null);
    }

    /**
     * Up to limit messages of the anchor's session older (QUERY_OLD) or newer than the anchor; an
     * anchor with time 0 stands for "now". asc=true gives them oldest first.
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        String account = NIMClient.currentAccount();
        if (account == null) {
            return InvocationFuture.failure(RES_NOT_LOGGED_IN);
        }
        long anchorTime = anchor.getTime() == 0 ? Long.MAX_VALUE : anchor.getTime();
        List<IMMessage> all = NimServer.get().history(account, anchor.getSessionId(), anchor.getSessionType());
        List<IMMessage> result = new ArrayList<>();
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            for (int i = all.size() - 1; i >= 0 && result.size() < limit; i--) {
                if (all.get(i).getTime() < anchorTime) {
                    result.add(all.get(i));
                }
            }
            Collections.reverse(result);
        } else {
            for (int i = 0; i < all.size() && result.size() < limit; i++) {
                if (all.get(i).getTime() > anchorTime) {
                    result.add(all.get(i));
                }
            }
        }
        if (!asc) {
            Collections.reverse(result);
        }
        return InvocationFuture.success(result);
    }

    public void deleteChattingHistory(IMMessage message) {
        String account = NIMClient.currentAccount();
        if (account != null) {
            NimServer.get().deleteMessage(account, message);
        }
    }

    /** Clears the session's unread count. */
    public void clearUnreadCount(String sessionId, SessionTypeEnum type) {
        String account = NIMClient.currentAccount();
        RecentContact recent = account == null ? null : NimServer.get().findRecent(account, sessionId, type);
        if (recent != null && recent.getUnreadCount() > 0) {
            recent.clearUnread();
            NIMClient.getService(MsgServiceObserve.class).notifyRecent(Collections.singletonList(recent));
        }
    }

    /** The session on screen: its unread count is cleared and stays 0 while it is open (null: none). */
    public void setChattingAccount(String sessionId, SessionTypeEnum type) {
        // This stub has no value that stands for all sessions, unlike the SDK, whose constants
        // stand for none and for all.
        chattingAccount = sessionId;
        chattingType = type;
        if (sessionId != null) {
            clearUnreadCount(sessionId, type);
        }
    }

    public boolean isChatting(String sessionId, SessionTypeEnum type) {
        return chattingAccount != null && chattingAccount.equals(sessionId) && chattingType == type;
    }
}
