/*
 * One entry in the conversation list. It holds a targetType code saying what kind of conversation
 * it is, the NetEase IM target id, the time and text of the last message, and the unread count.
 * Getters and setters cover only some of the fields, so chatTop, msgType and groupImId are read
 * and written directly as public fields.
 */
package com.evnevex.im.entity;

import java.io.Serializable;

public class HbcLogicImBean implements Serializable{

    /**
     * The targetType codes are not one contiguous range. Codes 0 to 6 are individual kinds, 99
     * stands for the group of system kinds, and 10 and 11 are separate codes.
     */
    public static final int IM_MESSAGE = 0 ;//云信
    public static final int GUIDE = 1;//导游
    public static final int CUSTOM = 2;//客服 点对点
    public static final int SERVICE = 3;//私人定制 点对点
    public static final int NOTICE = 4;// 系统通知
    public static final int PLATFORM_MSG = 5;// 平台推广
    public static final int YDJ_SERVICE = 6;// 一对交
    public static final int SERVICE_MESSAGE = 99 ;//所有系统消息（系统通知/平台推广/一对交）

    public static final int PARTNER_P2P = 10; //合伙人
    public static final int GROUP_MSG = 11; //群组

    public int targetType; //消息类型
    public String neTargetId; //网易云信id
    /**
     * This is a long timestamp taken from the last message. The clock unit is set by whoever fills
     * it in.
     */
    public long timeStamp;//最后一条消息时间
    public String lastMsg;//最后一条消息内容
    public int imCount;//未读消息
    /**
     * This is a plain int with no accessor. Its values are not interpreted in this class.
     */
    public int chatTop;
    /** 99: a service entry of the list (see ImListBean.parseSessions) */
    public int msgType;
    public String groupImId;

    public int getImCount() {
        return imCount;
    }

    public void setImCount(int imCount) {
        this.imCount = imCount;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public String getNeTargetId() {
        return neTargetId;
    }

    public void setNeTargetId(String neTargetId) {
        this.neTargetId = neTargetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
