/*
 * One clickable entry on a card: a styled title plus an action string, read from and written to
 * the same two keys.
 */
package com.evnevex.im.custom.attachment;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 自定义消息卡片的点击item
 */
public class CustomMsgActionItem implements Serializable {
    private CustomMsgTextItem actionTitle;
    private String action;

    public CustomMsgTextItem getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(CustomMsgTextItem actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * The action string is stored under the key "data", and fastjson maps the "actionTitle" object
     * onto a CustomMsgTextItem.
     */
    public void parse(JSONObject object) {
        this.actionTitle = object.getObject("actionTitle", CustomMsgTextItem.class);
        this.action = object.getString("data");
    }

    /**
     * Writes the same keys parse reads, so an item survives a round trip; actionTitle must be set
     * before calling.
     */
    public JSONObject pickData() {
        JSONObject data = new JSONObject();

        data.put("actionTitle", actionTitle.pickData());
        data.put("data", action);

        return data;
    }

}
