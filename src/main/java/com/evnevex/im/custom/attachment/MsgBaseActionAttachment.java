/*
 * Shared payload for the common card types: an icon, four styled text items, an integer card type
 * and two lists of action items. parseData maps each JSON key onto a field, building action items
 * through CustomMsgActionItem.parse, and packData writes the same keys back through each item's
 * pickData, so a card parsed and repacked keeps its content. The large and small card subclasses
 * add only their message type.
 */
package com.evnevex.im.custom.attachment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnevex.im.custom.CustomAttachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用卡片基类
 */
public class MsgBaseActionAttachment extends CustomAttachment implements Serializable {
    /**
     * 卡片图标
     */
    private String icon;
    /**
     * 卡片消息标题
     */
    private CustomMsgTextItem title;
    /**
     * 卡片消息子标题
     */
    private CustomMsgTextItem subTitle;
    /**
     * 卡片消息描述
     **/
    private CustomMsgTextItem desc;
    /**
     * 卡片消息价格
     **/
    private CustomMsgTextItem price;
    /**
     * 卡片消息游客点击事件集合
     **/
    private List<CustomMsgActionItem> cActionList;
    /**
     * 卡片消息管家点击事件集合
     **/
    private List<CustomMsgActionItem> gActionList;
    /**
     * 卡片消息类型
     */
    private int cardType;

    public CustomMsgTextItem getTitle() {
        return title;
    }

    public void setTitle(CustomMsgTextItem title) {
        this.title = title;
    }

    public CustomMsgTextItem getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CustomMsgTextItem subTitle) {
        this.subTitle = subTitle;
    }

    public CustomMsgTextItem getDesc() {
        return desc;
    }

    public void setDesc(CustomMsgTextItem desc) {
        this.desc = desc;
    }

    public CustomMsgTextItem getPrice() {
        return price;
    }

    public void setPrice(CustomMsgTextItem price) {
        this.price = price;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<CustomMsgActionItem> getcActionList() {
        return cActionList;
    }

    public void setcActionList(List<CustomMsgActionItem> cActionList) {
        this.cActionList = cActionList;
    }

    public List<CustomMsgActionItem> getgActionList() {
        return gActionList;
    }

    public void setgActionList(List<CustomMsgActionItem> gActionList) {
        this.gActionList = gActionList;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * The type comes from the subclass and decides which message type toJson writes.
     */
    public MsgBaseActionAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        // One try covers every field, so an error stops parsing at that point: fields already read
        // keep their values and the rest stay as they were.
        try {
            this.icon = data.getString("icon");
            this.title = data.getObject("title", CustomMsgTextItem.class);
            this.subTitle = data.getObject("subTitle", CustomMsgTextItem.class);
            this.desc = data.getObject("desc", CustomMsgTextItem.class);
            this.price = data.getObject("price", CustomMsgTextItem.class);
            // getIntValue yields 0 when "cardType" is absent.
            this.cardType = data.getIntValue("cardType");
            JSONArray cActionArray = data.getJSONArray("cActionList");
            // An absent or empty array leaves the list untouched, which is null on a freshly
            // parsed card, so callers of getcActionList can get null.
            if (cActionArray != null && cActionArray.size() > 0) {
                this.cActionList = new ArrayList<>();
                for (int i = 0; i < cActionArray.size(); i++) {
                    JSONObject jActionObj = cActionArray.getJSONObject(i);
                    CustomMsgActionItem actionItem = new CustomMsgActionItem();
                    actionItem.parse(jActionObj);
                    this.cActionList.add(actionItem);
                }
            }
            // Parsed the same way as cActionList; a two-element array gives a two-item list in the
            // same order.
            JSONArray gActionArray = data.getJSONArray("gActionList");
            if (gActionArray != null && gActionArray.size() > 0) {
                this.gActionList = new ArrayList<>();
                for (int i = 0; i < gActionArray.size(); i++) {
                    JSONObject jActionObj = gActionArray.getJSONObject(i);
                    CustomMsgActionItem actionItem = new CustomMsgActionItem();
                    actionItem.parse(jActionObj);
                    this.gActionList.add(actionItem);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject infoObj = new JSONObject();
        // icon and cardType are written on every call, even when icon is null or cardType is 0.
        infoObj.put("icon", this.icon);
        infoObj.put("cardType", this.cardType);
        // Each text item is written only when present, as the object returned by its pickData.
        if (this.title != null) {
            infoObj.put("title", this.title.pickData());
        }
        if (this.subTitle != null) {
            infoObj.put("subTitle", this.subTitle.pickData());
        }
        if (this.desc != null) {
            infoObj.put("desc", this.desc.pickData());
        }
        if (this.price != null) {
            infoObj.put("price", this.price.pickData());
        }
        // An empty list is left out just like a null one, so parseData reads it back as null
        // rather than as an empty list.
        if (gActionList != null && gActionList.size() > 0) {
            JSONArray gActionArray = new JSONArray();
            for (CustomMsgActionItem actionItem : gActionList) {
                gActionArray.add(actionItem.pickData());
            }
            infoObj.put("gActionList", gActionArray);
        }

        // cActionList gets the same treatment under its own key.
        if (cActionList != null && cActionList.size() > 0) {
            JSONArray cActionArray = new JSONArray();
            for (CustomMsgActionItem actionItem : cActionList) {
                cActionArray.add(actionItem.pickData());
            }
            infoObj.put("cActionList", cActionArray);
        }
        return infoObj;
    }
}
