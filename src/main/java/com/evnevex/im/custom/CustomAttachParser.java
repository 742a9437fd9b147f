/*
 * Turns the JSON of an IM custom message into a CustomAttachment and builds that JSON in the other
 * direction. parse reads the integer under "type", picks a subclass for it, stores the whole
 * original JSON as source data, then hands the "data" object to fromJson, which calls the
 * subclass's parseData. packData is the inverse wrapper, used by CustomAttachment.toJson with the
 * output of the subclass's own packData.
 */
package com.evnevex.im.custom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnevex.im.custom.attachment.MsgCommonLargeCardAttachment;
import com.evnevex.im.custom.attachment.MsgCommonSmallCardAttachment;
import com.evnevex.im.custom.attachment.MsgDefalutActionAttachment;
import com.evnevex.im.custom.attachment.MsgGroupTipCardAttachment;
import com.evnevex.im.custom.attachment.MsgLocalGoodsAttachment;
import com.evnevex.im.custom.attachment.MsgOrderAttachment;
import com.evnevex.im.custom.attachment.MsgSkuAttachment;
import com.evnevex.im.custom.attachment.MsgTravelAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import im.TipAttachment;

public class CustomAttachParser implements MsgAttachmentParser {

    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";

    public final static  String KEY_SOURCE_DATA = "source_data";

    @Override
    public MsgAttachment parse(String json) {
        // Stays null if parsing fails before a subclass is chosen, so callers can get null back.
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getInteger returns a boxed value, so a missing "type" makes unboxing throw; the
            // catch below then yields a null result.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            // Any type not listed, including VALUE_DEFAULT_TYPE (-1), falls to the default branch.
            switch (type) {
                case CustomAttachment.VALUE_SKU_TYPE:
                    attachment = new MsgSkuAttachment();
                    break;
                case CustomAttachment.VALUE_TRAVEL_TYPE:
                    attachment = new MsgTravelAttachment();
                    break;
                case CustomAttachment.VALUE_ORDER_TYPE:
                    attachment = new MsgOrderAttachment();
                    break;
                case CustomAttachment.VALUE_GROUP_MSG_TIP_TYPE:
                    attachment = new MsgGroupTipCardAttachment();
                    break;
                case CustomAttachment.VALUE_SIMPLE_COMMON_MSG_TYPE:
                    attachment = new MsgCommonSmallCardAttachment();
                    break;
                case CustomAttachment.VALUE_COMPLEX_COMMON_MSG_TYPE:
                    attachment = new MsgCommonLargeCardAttachment();
                    break;
                case CustomAttachment.VALUE_CUSTOM_WARN_MSG_TYPE: {
                    // 警告消息直接读取完整的消息体
                    TipAttachment tipAttachment = new TipAttachment();
                    tipAttachment.fromJson(object);
                    // Returning here skips both setSourceData and the data-only fromJson below.
                    return tipAttachment;
                }
                case CustomAttachment.VALUE_LOCAL_GOODS_CARD_TYPE:
                    attachment = new MsgLocalGoodsAttachment();
                    break;
                default:
                    attachment = new MsgDefalutActionAttachment();
                    break;
            }
            if(object != null) {
                // Keeping the full original JSON makes toJson send back exactly what was received.
                attachment.setSourceData(object.toJSONString());
            }
            // A missing "data" object leaves the attachment with default fields, since fromJson
            // ignores null.
            attachment.fromJson(data);
        } catch (Exception e) {
            // An error after the subclass is created still returns that partly filled attachment.
            e.printStackTrace();
        }

        return attachment;
    }

    /**
     * Wraps a payload as {"type": type, "data": data}; e.g. packData(1, {"goodsNo":"A1"}) gives
     * {"type":1,"data":{"goodsNo":"A1"}}. A null data leaves out the data key, which parse then
     * reads as a null data object.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }



}
