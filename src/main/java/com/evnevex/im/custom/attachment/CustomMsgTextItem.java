/*
 * Holds one piece of text with its colour for a custom message card and turns it into a JSON
 * object.
 */
package com.evnevex.im.custom.attachment;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 自定义消息卡片的文字项（内容和颜色）
 */
public class CustomMsgTextItem implements Serializable {
    private String content;
    private String color;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Writes the fields under the keys "content" and "color"; a field left unset is put as null.
     */
    public JSONObject pickData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        data.put("color", color);
        return data;
    }
}
