/*
 * Builds NIM SDK messages and either sends them or keeps them only on the device. A message that
 * goes out is handed to the given MessageFragment when there is one, so the chat screen sends it,
 * and otherwise goes straight to MsgService. Local tip and goods-card messages are marked
 * successful, kept out of unread counts and saved with saveMessageToLocal. The only shared state
 * is the static goods-card callback: each sendLocalGoodsCardMsg call replaces it and
 * getHbcSendGoodsCardCallback reads it back.
 */
package com.evnevex.im;

import com.evnevex.im.callback.HbcSendGoodsCardCallback;
import com.evnevex.im.custom.CustomAttachment;
import com.evnevex.im.custom.attachment.MsgLocalGoodsAttachment;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * IM消息发送、处理帮助类
 *
 */

public class ImMessageHelper {

    /**
     * Holds the callback from the latest sendLocalGoodsCardMsg call; because it is static, every
     * caller shares it and each later call overwrites it.
     */
    private static HbcSendGoodsCardCallback hbcSendGoodsCardCallback;
    public static HbcSendGoodsCardCallback getHbcSendGoodsCardCallback() {
        return hbcSendGoodsCardCallback;
    }

    /**
     * 发送自定义消息
     * @param sessionId：对方帐号
     * @param attachment：自定义消息
     */
    public static void sendCustomMsg(String sessionId, CustomAttachment attachment, SessionTypeEnum sessionType) {
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, sessionType, attachment);
        // Marks the message as asking for an acknowledgement; every network send in this class
        // does this before sending.
        message.setMsgAck();
        message.needMsgAck();
        // With no fragment involved, MsgService sends the message directly.
        NIMClient.getService(MsgService.class).sendMessage(message, true);
    }

    /**
     * 发送自定义消息
     * @param sessionId：对方帐号
     * @param attachment：自定义消息
     * @param messageFragment：发送消息的会话界面，为空时不发送
     */
    public static void sendCustomMsg(String sessionId, CustomAttachment attachment, MessageFragment messageFragment, SessionTypeEnum sessionType) {
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, sessionType, attachment);
        // When messageFragment is null the message is built but neither sent nor saved, unlike
        // sendTipMsg and sendTextMsg, which fall back to MsgService.
        if (messageFragment != null) {
            message.setMsgAck();
            message.needMsgAck();
            messageFragment.sendMessage(message);
        }
    }

    /**
     * 发送本地提示消息（此消息不发送到服务器，仅保存到本地）
     * @param sessionId
     * @param content
     * @param sessionType
     */
    public static void sendLocalTipMsg(String sessionId, String content, SessionTypeEnum sessionType) {
        IMMessage tipMessage = MessageBuilder.createTipMessage(sessionId, sessionType);
        // Set to success because this message never passes through a send that would update its
        // status.
        tipMessage.setStatus(MsgStatusEnum.success);
        tipMessage.setContent(content);
        CustomMessageConfig config = new CustomMessageConfig();
        // Keeps this tip from adding to the session's unread count.
        config.enableUnreadCount = false;
        tipMessage.setConfig(config);
        NIMClient.getService(MsgService.class).saveMessageToLocal(tipMessage, true);
    }

    /**
     * 发送本地提示消息，并指定消息时间戳（此消息不发送到服务器，仅保存到本地）
     * @param sessionId
     * @param content
     * @param sessionType
     * @param timestamp
     */
    public static void sendLocalTipMsgEx(String sessionId, String content, SessionTypeEnum sessionType, long timestamp) {
        IMMessage tipMessage = MessageBuilder.createTipMessage(sessionId, sessionType);
        tipMessage.setStatus(MsgStatusEnum.success);
        tipMessage.setContent(content);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        tipMessage.setConfig(config);
        // Same steps as sendLocalTipMsg except that the caller's timestamp is passed with the
        // message, so it is stored at that time rather than now.
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(tipMessage, true, timestamp);
    }

    /**
     * 发送tip系统消息
     * @param sessionId：对方账号
     * @param content:消息内容
     */
    public static void sendTipMsg(String sessionId, String content, SessionTypeEnum sessionType) {
        // A null fragment makes the four-argument overload send through MsgService.
        sendTipMsg(sessionId, content, null, sessionType);
    }

    /**
     * 发送tip系统消息
     * @param sessionId：对方账号
     * @param content:消息内容
     */
    public static void sendTipMsg(String sessionId, String content, MessageFragment messageFragment, SessionTypeEnum sessionType) {
        IMMessage tipMsg = MessageBuilder.createTipMessage(sessionId, sessionType);
        tipMsg.setContent(content);
        tipMsg.setMsgAck();
        tipMsg.needMsgAck();
        // A fragment takes priority, and MsgService sends only when it is null.
        if (messageFragment != null) {
            messageFragment.sendMessage(tipMsg);
        } else {
            NIMClient.getService(MsgService.class).sendMessage(tipMsg, true);
        }
    }

    /**
     * 保存本地消息
     * @param sessionId：对方帐号
     * @param sessionType：会话类型
     * @param goodsAttachment：本地消息
     */
    public static IMMessage sendLocalGoodsCardMsg(String sessionId, SessionTypeEnum sessionType, MsgLocalGoodsAttachment goodsAttachment,
                                                  HbcSendGoodsCardCallback imSendGoodsCardCallback) {
        // Replaces the shared callback before the message is saved, so anything that reads
        // getHbcSendGoodsCardCallback afterwards gets this caller's callback.
        hbcSendGoodsCardCallback = imSendGoodsCardCallback;
        IMMessage iMMessage = MessageBuilder.createCustomMessage(sessionId, sessionType, goodsAttachment);
        iMMessage.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableUnreadCount = false;
        iMMessage.setConfig(config);
        // The saved message is returned so the caller can keep it, for instance to pass it to
        // deleteMessage later.
        NIMClient.getService(MsgService.class).saveMessageToLocal(iMMessage, true);
        return iMMessage;
    }

    /**
     * 发送文本消息
     * @param sessionId
     * @param text
     * @param messageFragment
     * @param sessionType
     */
    public static void sendTextMsg(String sessionId, String text, MessageFragment messageFragment, SessionTypeEnum sessionType) {
        IMMessage textMessage = MessageBuilder.createTextMessage(sessionId, sessionType, text);
        textMessage.setMsgAck();
        textMessage.needMsgAck();
        if (messageFragment != null) {
            messageFragment.sendMessage(textMessage);
        } else {
            NIMClient.getService(MsgService.class).sendMessage(textMessage, true);
        }
    }

    /**
     * 删除指定IMMessage
     * @param message
     */
    public static void deleteMessage(IMMessage message) {
        // A null message is ignored, and any other message is removed through
        // deleteChattingHistory.
        if (message != null) {
            NIMClient.getService(MsgService.class).deleteChattingHistory(message);
        }
    }
}
