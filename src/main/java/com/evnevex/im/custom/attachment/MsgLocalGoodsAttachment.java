/*
 * Goods card carrying a link, title, goods number and cover image as flat string keys, under the
 * local goods card type (-3). parseData reads the four keys and packData writes them back under
 * the same names.
 */
package com.evnevex.im.custom.attachment;

import com.alibaba.fastjson.JSONObject;
import com.evnevex.im.custom.CustomAttachment;

/**
 * app 本地商品卡片
 */
public class MsgLocalGoodsAttachment extends CustomAttachment {
    private String url;     //跳转链接
    private String title;   //卡片标题
    private String goodsNo; //商品编号
    private String frontCover; //卡片封面

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getFrontCover() {
        return frontCover;
    }

    public void setFrontCover(String frontCover) {
        this.frontCover = frontCover;
    }

    /**
     * CustomAttachParser creates this class for type -3 and then fills it through fromJson.
     */
    public MsgLocalGoodsAttachment() {
        super(CustomAttachment.VALUE_LOCAL_GOODS_CARD_TYPE);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing keys just give null fields; any exception is swallowed without logging, leaving
        // the later fields unset.
        try {
            this.setGoodsNo(data.getString("goodsNo"));
            this.setUrl(data.getString("url"));
            this.setFrontCover(data.getString("frontCover"));
            this.setTitle(data.getString("title"));
        } catch (Exception e) {
        }
    }

    @Override
    protected JSONObject packData() {
        // All four keys are put on every call, whether or not the field is null.
        JSONObject data = new JSONObject();
        data.put("url", this.getUrl());
        data.put("frontCover", this.frontCover);
        data.put("title", this.getTitle());
        data.put("goodsNo", this.getGoodsNo());
        return data;
    }
}
