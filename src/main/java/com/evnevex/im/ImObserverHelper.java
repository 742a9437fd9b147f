/*
 * Registers NIM SDK observers for recent-contact changes and online status and passes their events
 * to listeners set by the caller. Each recent-contact batch is first filtered in place to drop
 * contacts whose latest attachment is a member mute or kick notice. What remains goes to the
 * new-message listener and then to receive analytics. Analytics report one event per incoming
 * message, taken from the contact summary when fewer than two are unread and otherwise from an
 * asynchronous query of stored messages. The new-message listener must be set before
 * registerMessageObservers(true), because it is called unconditionally.
 */
package com.evnevex.im;

import android.text.TextUtils;

import com.evnevex.im.entity.ImAnalysisEnitty;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 云信SDK的注册、处理帮助类
 *
 */

public class ImObserverHelper {

    private OnNewMsgListener onNewMsgListener;
    private OnUserInfoListener onUserInfoListener;
    private OnUserStatusListener onUserStatusListener;

    public void setOnNewMsgListener(OnNewMsgListener onNewMsgListener) {
        this.onNewMsgListener = onNewMsgListener;
    }

    public void setOnUserInfoListener(OnUserInfoListener onUserInfoListener) {
        this.onUserInfoListener = onUserInfoListener;
    }

    public void setOnUserStatusListener(OnUserStatusListener onUserStatusListener) {
        this.onUserStatusListener = onUserStatusListener;
    }

    /**
     * 注册/注销最近联系人变化的观察者
     */
    public void registerMessageObservers(boolean register) {
        // True adds messageObserver and false removes that same instance.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, register);
    }

    /**
     * 消息接收观察者
     */
    public Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        // Receives each batch of changed recent contacts; the list is changed in place, so the
        // listener and the analytics see the same reduced list.
        @Override
        public void onEvent(List<RecentContact> list) {
            try {
                if (list != null && list.size() > 0) {
                    // Removal goes through the iterator, because removing from the list inside a
                    // for-each loop would throw ConcurrentModificationException.
                    Iterator<RecentContact> iterator=list.iterator();
                     while (iterator.hasNext()){
                        RecentContact recentContact=iterator.next();
                        MsgAttachment attachment=recentContact.getAttachment();
                        if (attachment!=null&&attachment instanceof MuteMemberAttachment){//禁止发言、被踢出群
                            // A contact is dropped when its attachment reports a mute or has type
                            // KickMember; other MuteMemberAttachment contacts stay.
                            if(((MuteMemberAttachment) attachment).isMute()||((MuteMemberAttachment) attachment).getType()== NotificationType.KickMember){
                                iterator.remove();
                            }
                        }
                     }
                }
            }catch (Exception e){
                // An exception during filtering is only printed; contacts already removed stay
                // removed, and the rest is still delivered below.
                e.printStackTrace();
            }


            // Checked again because filtering can empty the list: a batch holding only one
            // muted-member contact delivers nothing.
            if (list != null && list.size() > 0) {
                onNewMsgListener.onPostNewMsgs(list);
                imReceiveMsgAnalysis(list);
            }
        }
    };

    /**
     * Builds an empty message with time 0 in the contact's session as the query anchor; Team stays
     * Team and every other session type becomes P2P.
     */
    private IMMessage anchor(RecentContact message) {
        return (MessageBuilder.createEmptyMessage(message.getContactId(), message.getSessionType() == SessionTypeEnum.Team? SessionTypeEnum.Team:SessionTypeEnum.P2P,0));
    }

    /**
     * IM用户消息接收监测
     */
    private void imReceiveMsgAnalysis(List<RecentContact> recentContacts) {
        // Analytics run only when an app context is set and an account is logged in.
        if (ImHelper.mContext == null) {
            return;
        }
        if (recentContacts == null) {
            return;
        }
        if(TextUtils.isEmpty(NimUIKit.getAccount())){
           return;
        }
        try {
            for(final RecentContact recentContact:recentContacts){
               // Skips contacts whose latest message came from the current account, so only
               // received messages are reported.
               if(recentContact.getFromAccount().equals(NimUIKit.getAccount())){
                   continue;
               }
               int unreadCount=recentContact.getUnreadCount();
               // With 0 or 1 unread, one event is built from the contact's latest-message fields
               // without any query, so unread 1 reports recentMessageId once.
               if(recentContact.getUnreadCount()<2){
                   HashMap<String, Object> params = new HashMap<>();
                   if (!TextUtils.isEmpty(NimUIKit.getAccount())) {
                       params.put("hbc_nim_user_id", NimUIKit.getAccount());
                   }
                   params.put("hbc_msg_id", recentContact.getRecentMessageId());
                   params.put("hbc_receive_time", System.currentTimeMillis());
                   params.put("hbc_nim_time", recentContact.getTime());
                   // Reports group chat for Team and private chat for every other session type.
                   params.put("hbc_session_type", recentContact.getSessionType() == SessionTypeEnum.Team ? "群聊" : "私聊");
                   params.put("hbc_session_from", recentContact.getFromAccount());
                   params.put("hbc_session_to", recentContact.getContactId());
                   params.put("hbc_msg_type", ImAnalysisEnitty.getMsgTypeName(recentContact.getMsgType(), recentContact.getAttachment()));
                   ImAnalysisEnitty.sendImBehaviorEvent("hbc_im_receive_msg", params);
                   continue;
               }

                // With two or more unread, up to unreadCount messages are fetched from the anchor
                // and each gets its own event; unread 3 gives at most three events, sent later in
                // the callback rather than before this method returns.
                NIMClient.getService(MsgService.class).queryMessageListEx(anchor(recentContact), QueryDirectionEnum.QUERY_OLD,
                        unreadCount, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int i, List<IMMessage> list, Throwable throwable) {
                        // A null list ends the callback with no events.
                        if (list == null) {
                            return;
                        }
                        for (IMMessage iMMessage : list) {
                            HashMap<String, Object> params = new HashMap<>();
                            if (!TextUtils.isEmpty(NimUIKit.getAccount())) {
                                params.put("hbc_nim_user_id", NimUIKit.getAccount());
                            }
                            params.put("hbc_msg_id", iMMessage.getUuid());
                            params.put("hbc_receive_time", System.currentTimeMillis());
                            params.put("hbc_nim_time", iMMessage.getTime());
                            params.put("hbc_session_type", iMMessage.getSessionType() == SessionTypeEnum.Team ? "群聊" : "私聊");
                            params.put("hbc_session_from", iMMessage.getFromAccount());
                            params.put("hbc_session_to", iMMessage.getSessionId());
                            params.put("hbc_msg_type", ImAnalysisEnitty.getMsgTypeName(iMMessage.getMsgType(), iMMessage.getAttachment()));
                            ImAnalysisEnitty.sendImBehaviorEvent("hbc_im_receive_msg", params);
                        }
                    }
                });
            }
        }catch (Exception e){
            // The try wraps the whole loop, so an exception on one contact stops the rest of the
            // batch.
            e.printStackTrace();
        }
    }

    /**
     * Passes each online-status change to onUserStatusListener, or drops it when no listener is
     * set.
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            if (onUserStatusListener != null) {
                onUserStatusListener.onPostUserStatus(statusCode);
            }
        }
    };

    /**
     * 注册/注销云信账号在线状态监听
     * @param register
     */
    public void registerUserStatusObservers(boolean register) {
        // True adds userStatusObserver and false removes that same instance.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    public interface OnNewMsgListener {
        public void onPostNewMsgs(List<RecentContact> list);
    }

    public interface OnUserInfoListener {
        public void onPostUserNick(String nickName);
    }

    public interface OnUserStatusListener {
        public void onPostUserStatus(StatusCode status);
    }

}
