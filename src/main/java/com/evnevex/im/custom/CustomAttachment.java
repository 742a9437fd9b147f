/*
 * Base for every custom attachment: it holds the numeric type that selects the subclass in
 * CustomAttachParser and the JSON string that is sent. Subclasses fill fields in parseData and
 * rebuild their payload in packData; fromJson and toJson are the entry points that call them.
 */
package com.evnevex.im.custom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;

/**
 * im消息消息定制类型抽象
 */
public abstract class CustomAttachment implements MsgAttachment, Serializable {
    /**
     * 没有的定制类型
     */
    public static final int VALUE_DEFAULT_TYPE = -1;
    /**
     * SKU 定制类型
     */
    public static final int VALUE_SKU_TYPE = 1;

    /**
     * 行程 定制类型
     */
    public static final int VALUE_TRAVEL_TYPE = 2;

    /**
     * 订单 定制类型
     **/
    public static final int VALUE_ORDER_TYPE = 3;

    /**
     * 分群群组提醒消息
     */
    public static final int VALUE_GROUP_MSG_TIP_TYPE = 4;

    /**
     * 简单类型卡片
     */
    public static final int VALUE_SIMPLE_COMMON_MSG_TYPE = 5;

    /**
     * 复杂类型卡片
     */
    public static final int VALUE_COMPLEX_COMMON_MSG_TYPE = 6;

    /**
     * 警告类型消息
     */
    public static final int VALUE_CUSTOM_WARN_MSG_TYPE = -2;

    /**
     * app 本地消息卡片
     */
    public static final int VALUE_LOCAL_GOODS_CARD_TYPE = -3;

    private int type;                        // 自定义消息类型

    /**
     * Once non-empty, this string is what toJson returns, so field changes made after parsing or
     * after the first toJson are not sent while it stays set.
     */
    private String sourceData;  // 原始消息json

    public String getSourceData() {
        return sourceData;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CustomAttachment(int type) {
        this.type = type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    /**
     * Null data skips parseData entirely, leaving every field at its default.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag does not affect the result; the packed string is cached on first use.
        if(!TextUtils.isEmpty(sourceData)){
            return sourceData;
        }
        sourceData = CustomAttachParser.packData(type, packData());
        return sourceData;
    }
}
