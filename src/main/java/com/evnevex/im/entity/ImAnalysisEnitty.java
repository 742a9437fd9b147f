/*
 * Builds IM analytics events and posts them to the shared static ImHelper.eventhandler. Each event
 * is a Message whose Bundle carries a serializable payload. The message's what field tells the
 * handler which payload to expect: 0 means an ImAnalysisEnitty built from the standard device and
 * user keys, 1 means a raw media-error map, and 2 means an ImAnalysisEnitty with a caller-supplied
 * key map. If the handler is null, every send method drops its event without any error.
 * getMsgTypeName separately turns an SDK message type into a Chinese label for these events.
 */
package com.evnevex.im.entity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evnevex.im.ImAnalysisUtils;
import com.evnevex.im.ImHelper;
import com.evnevex.im.custom.CustomAttachment;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.Serializable;
import java.util.HashMap;

public class ImAnalysisEnitty implements Serializable {

    //1、IM事件行为
    //1.1、IM登录初始化
    public static final String IM_ANALYSIS_ACTION_INIT = "im_init";//行为：IM SDK初始化
    /**
     * The action constants are the values stored in actionName to identify which IM step an event
     * describes.
     */
    public static final String IM_ANALYSIS_ACTION_LOGIN = "im_login";//行为：IM登录

    //1.2、对话消息拉取
    public static final String IM_ANALYSIS_ACTION_GET_RECENT_LIST = "im_get_recent_list";//行为：最近会话列表拉取
    public static final String IM_ANALYSIS_ACTION_PULL_LOCAL_MESSAGE = "im_pull_local_message";//行为：本地消息拉取
    public static final String IM_ANALYSIS_ACTION_PULL_REMOTE_MESSAGE = "im_pull_remote_message";//行为：云端消息拉取

    //1.3、消息收发
    public static final String IM_ANALYSIS_ACTION_PREPARE_SEND_MESSAGE = "im_prepare_send_message";//行为：IM 消息准备发送（即存入本地DB）
    public static final String IM_ANALYSIS_ACTION_SEND_MESSAGE = "im_send_message";//行为：IM 消息发送（实际是前端调用发送接口）
    public static final String IM_ANALYSIS_ACTION_RECEIVE_MESSAGE = "im_receive_message";//行为：消息接收到，即onEvent监听回调方法

    //1.4、删除会话
    public static final String IM_ANALYSIS_ACTION_DELETE_SESSION = "im_delete_session";//行为：删除会话


    //2、IM相关数据Key值（考虑数据太大影响数据定位，统一按业务功能部分定义，业务功能可多个）
    //2.1、IM登录初始化相关
    public static final String IM_KEY_UUID = "im_key_uuid";//自生成设备uuid
    /**
     * The IM_KEY_* constants are the keys used in imKeyMap by the sendImAnasisMsg helpers.
     */
    public static final String IM_KEY_USERID = "im_key_user_id";//用户Id
    public static final String IM_KEY_TIME = "im_key_time";//时间戳（时间点）
    public static final String IM_KEY_CONTENT = "im_key_content";//信息内容
    public static final String IM_KEY_NET_STATUS = "im_key_net_status";//网络状态
    public static final String IM_KEY_TIMEZONE = "im_key_timezone";//时区设置
    //2.3、消息收发相关
    public static final String IM_KEY_MSG_STATUS = "im_key_msg_status";//消息发送状态


    /**
     * This is set to one of the IM_ANALYSIS_ACTION_* values, or to any string passed by the
     * caller.
     */
    public String actionName;//事件行为标识

    /**
     * The helpers in this class store every value as a String, although the declared type allows
     * any Object.
     */
    public HashMap<String, Object> imKeyMap;//用于存放相关的key-value值即IM相关的属性集合

    /**
     * These are the Bundle keys the event handler reads. KEY_IM_ANALYSIS_ENTITY is used with what
     * 0 and what 2, and KEY_IM_MEDIA_ERROR with what 1.
     */
    public static final String KEY_IM_ANALYSIS_ENTITY = "key_im_analysis_entity";
    public static final String KEY_IM_MEDIA_ERROR = "key_im_media_error";


    /**
     * 测试使用示例
     * @param actionName
     * @param key
     * @param value
     */
    public static void sendSampleImAnasisMsg(String actionName, String key, String value) {
        // The event carries a single key/value pair and no device, time or network fields.
        ImAnalysisEnitty imAnalysisEnitty = new ImAnalysisEnitty();
        imAnalysisEnitty.actionName = actionName;
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        imAnalysisEnitty.imKeyMap = map;
        sendAnalysisImMsgEntity(imAnalysisEnitty);
    }

    public static void sendImAnasisMsg(Context context, String userId, String actionName, long time, String content) {
        ImAnalysisEnitty imAnalysisEnitty = new ImAnalysisEnitty();
        imAnalysisEnitty.actionName = actionName;
        HashMap<String, Object> map = new HashMap<>();
        // The device id comes from ImAnalysisUtils and is sent with every event built by this
        // overload.
        String uuid = ImAnalysisUtils.getDeviceId(context);
        map.put(IM_KEY_UUID, uuid);
        map.put(IM_KEY_USERID, userId);
        // The time is stored as decimal text, so 1700000000000L becomes "1700000000000".
        map.put(IM_KEY_TIME, time + "");
        map.put(IM_KEY_CONTENT, content);
        int netStatus = 0;
        if (NetworkUtil.isNetAvailable(context)) {
            // The network status is "1" when NetworkUtil reports a usable network and "0"
            // otherwise.
            netStatus = 1;
        }
        map.put(IM_KEY_NET_STATUS, netStatus + "");
        String timeZoneStr = ImAnalysisUtils.getTimezone();
        map.put(IM_KEY_TIMEZONE, timeZoneStr);
        imAnalysisEnitty.imKeyMap = map;
        sendAnalysisImMsgEntity(imAnalysisEnitty);
    }

    /**
     * This builds the same six keys as the overload above, then adds the send status as text, so 2
     * becomes "2".
     */
    public static void sendImAnasisMsg(Context context, String userId, String actionName, long time, String content, int msgStatus) {
        ImAnalysisEnitty imAnalysisEnitty = new ImAnalysisEnitty();
        imAnalysisEnitty.actionName = actionName;
        HashMap<String, Object> map = new HashMap<>();
        String uuid = ImAnalysisUtils.getDeviceId(context);
        map.put(IM_KEY_UUID, uuid);
        map.put(IM_KEY_USERID, userId);
        map.put(IM_KEY_TIME, time + "");
        map.put(IM_KEY_CONTENT, content);
        int netStatus = 0;
        if (NetworkUtil.isNetAvailable(context)) {
            netStatus = 1;
        }
        map.put(IM_KEY_NET_STATUS, netStatus + "");
        String timeZoneStr = ImAnalysisUtils.getTimezone();
        map.put(IM_KEY_TIMEZONE, timeZoneStr);
        map.put(IM_KEY_MSG_STATUS, msgStatus + "");
        imAnalysisEnitty.imKeyMap = map;
        sendAnalysisImMsgEntity(imAnalysisEnitty);
    }

    private static void sendAnalysisImMsgEntity(ImAnalysisEnitty imAnalysisEnitty) {
        // The handler is read from a shared static field on every call. Events sent while it is
        // null are lost, not queued.
        Handler handler = ImHelper.eventhandler;
        if (handler != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_IM_ANALYSIS_ENTITY, imAnalysisEnitty);
            // The message's what field keeps its default of 0, which separates these entity events
            // from media errors (1) and behavior events (2).
            Message msg = new Message();
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    public static void sendMediaErrorMsgEvent(HashMap<String, Object> map) {
        Handler handler = ImHelper.eventhandler;
        if (handler != null) {
            Bundle bundle = new Bundle();
            // Here the payload is the caller's map itself, not wrapped in an ImAnalysisEnitty.
            bundle.putSerializable(KEY_IM_MEDIA_ERROR, map);
            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }


    public static void sendImBehaviorEvent(String actionName, HashMap<String, Object> msgkeyMap) {
        Handler handler = ImHelper.eventhandler;
        if (handler != null) {
            Bundle bundle = new Bundle();
            // Unlike the other two senders, this one takes the Message from the pool. It uses what
            // = 2 so the handler treats the payload as a behavior event.
            Message msg = Message.obtain();
            msg.what = 2;
            ImAnalysisEnitty imAnalysisEnitty = new ImAnalysisEnitty();
            imAnalysisEnitty.actionName = actionName;
            // The caller's map is placed on the entity as given, with none of the device, time or
            // network keys added.
            imAnalysisEnitty.imKeyMap = msgkeyMap;
            bundle.putSerializable(KEY_IM_ANALYSIS_ENTITY, imAnalysisEnitty);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取消息类型描述
     *
     * @param msgTypeEnum
     * @return
     */
    public static String getMsgTypeName(MsgTypeEnum msgTypeEnum, MsgAttachment attachment) {
        // "其它" is returned for a null type and for any enum constant that has no case below.
        String event = "其它";
        if (msgTypeEnum == null) {
            return event;
        }
        switch (msgTypeEnum) {
            case text:
                event = "文本";
                break;
            case location:
                event = "地理位置";
                break;
            case image:
                event = "图片";
                break;
            case audio:
                event = "语音";
                break;
            case notification:
                event = "通知类消息";
                break;
            case custom:
                // A custom message is labelled from its attachment's type code. Codes without a
                // case get "卡片_默认". A null attachment or one that is not a CustomAttachment gets
                // "未知自定义".
                if (attachment != null && attachment instanceof CustomAttachment) {
                    CustomAttachment customAttachment = (CustomAttachment) attachment;
                    int type = customAttachment.getType();
                    switch (type) {
                        case CustomAttachment.VALUE_SKU_TYPE:
                            event = "卡片_商品类型消息";
                            break;
                        case CustomAttachment.VALUE_TRAVEL_TYPE:
                            event = "卡片_行程消息";
                            break;
                        case CustomAttachment.VALUE_ORDER_TYPE:
                            event = "卡片_订单类型消息";
                            break;
                        case CustomAttachment.VALUE_GROUP_MSG_TIP_TYPE:
                            event = "卡片_客户需求单";
                            break;
                        case CustomAttachment.VALUE_SIMPLE_COMMON_MSG_TYPE:
                            event = "卡片_通用小卡片";
                            break;
                        case CustomAttachment.VALUE_COMPLEX_COMMON_MSG_TYPE:
                            event = "卡片_通用大卡片";
                            break;
                        default:
                            event = "卡片_默认";
                            break;
                    }
                }else {
                    event = "未知自定义";
                }
                break;
        }
        return event;
    }

}
