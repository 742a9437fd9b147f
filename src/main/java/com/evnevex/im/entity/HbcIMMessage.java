/*
 * Flattens an SDK IMMessage into a serializable record: sender account and nick, formatted time,
 * uuid, and a JSON string in messageContent. The JSON always carries a msgType code for text,
 * image and location messages, along with that type's fields. Other types produce an empty JSON
 * object.
 */
package com.evnevex.im.entity;

import com.evnevex.im.Utils;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

import org.json.JSONObject;

public class HbcIMMessage implements Serializable {
    /**
     * These are the msgType codes written into the messageContent JSON.
     */
    public static final int MSG_TYPE_TEXT = 1;
    public static final int MSG_TYPE_IMAGE = 2;
    public static final int MSG_TYPE_LOCATION = 3;

    public String account;//发送人account
    public String nick;//发送人nick
    public String messageContent;
    public String messageTime;
    public String uuid;

    public static HbcIMMessage generateMsg(IMMessage message){
        HbcIMMessage hbcIMMessage = new HbcIMMessage();
        hbcIMMessage.messageTime = Utils.getTimeStr(message.getTime());
        hbcIMMessage.uuid = message.getUuid();
        hbcIMMessage.account = message.getFromAccount();
        hbcIMMessage.nick = message.getFromNick();
        JSONObject messageJsonObject = new JSONObject();
        MsgTypeEnum msgTypeEnum = message.getMsgType();
        // If the message type is null, the try block is skipped, and messageContent becomes "{}".
        if (msgTypeEnum!=null){
            try {
                if (msgTypeEnum==MsgTypeEnum.text){
                    messageJsonObject.put("msgType",MSG_TYPE_TEXT);
                    messageJsonObject.put("msgText",message.getContent());
                } else if (msgTypeEnum==MsgTypeEnum.location){
                    messageJsonObject.put("msgType",MSG_TYPE_LOCATION);
                    // If the attachment is not a LocationAttachment, or is null, the exception is
                    // swallowed below. The JSON then holds only msgType, because msgType was put
                    // before this cast.
                    LocationAttachment msgAttachment = (LocationAttachment) message.getAttachment();
                    messageJsonObject.put("lat",msgAttachment.getLatitude());
                    // The key names "lat", "log" and "addresDetail" are exactly as written here.
                    messageJsonObject.put("log",msgAttachment.getLongitude());
                    messageJsonObject.put("addresDetail",msgAttachment.getAddress());
                } else if (msgTypeEnum==MsgTypeEnum.image){
                    // The image cast runs before msgType is put, so a wrong or null attachment
                    // leaves the JSON as "{}".
                    FileAttachment msgAttachment = (FileAttachment)message.getAttachment();
                    messageJsonObject.put("msgType",MSG_TYPE_IMAGE);
                    messageJsonObject.put("imgUrl",msgAttachment.getUrl());
                }
            } catch (Exception ex){

            }
        }
        // Audio, custom and all other types also reach this line with an empty object, "{}".
        hbcIMMessage.messageContent = messageJsonObject.toString();
        return hbcIMMessage;
    }
}
