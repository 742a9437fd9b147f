package com.evnevex.guide.data.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 收藏（备忘录）消息的内容，即 HbcIMMessage.messageContent 的 JSON：
 * msgType 1 文本(msgText)，2 图片(imgUrl)，3 位置(lat/log/addresDetail)
 */
public class ImFavoriteContent implements Serializable {
    public int msgType;
    public String msgText;
    public String imgUrl;
    public double lat;
    public double log;
    public String addresDetail;

    /** The content read from its JSON; empty or bad JSON gives an empty content (msgType 0). */
    public ImFavoriteContent parseData(String json) {
        try {
            ImFavoriteContent content = new Gson().fromJson(json, ImFavoriteContent.class);
            return content != null ? content : new ImFavoriteContent();
        } catch (RuntimeException e) {
            return new ImFavoriteContent();
        }
    }

    public String objectToJson(ImFavoriteContent content) {
        return new Gson().toJson(content);
    }
}
