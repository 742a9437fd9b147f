/*
 * Goods card under the SKU type (1), holding a cover image and goods number here and the link and
 * title in MsgLinkedAttachment. It uses the same four JSON keys as the local goods card.
 */
package com.evnevex.im.custom.attachment;

import com.alibaba.fastjson.JSONObject;
import com.evnevex.im.custom.CustomAttachment;

import java.io.Serializable;

/**
 * 商品定制
 */
public class MsgSkuAttachment extends MsgLinkedAttachment implements Serializable {

    private String frontCover; //卡片封面
    private String goodsNo; //商品编号

    /** 定制卡片封面 **/
    public String getFrontCover() {
        return frontCover;
    }

    public void setFrontCover(String frontCover) {
        this.frontCover = frontCover;
    }
    /** 定制商品编号**/
    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public MsgSkuAttachment() {
        super(CustomAttachment.VALUE_SKU_TYPE);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A failure part way is logged and leaves the remaining fields unset; a missing key just
        // yields null.
        try {
            this.setGoodsNo(data.getString("goodsNo"));
            this.setUrl(data.getString("url"));
            this.setFrontCover(data.getString("frontCover"));
            this.setTitle(data.getString("title"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject packData() {
        // Writes every key even if null, mirroring the keys parseData reads.
        JSONObject data = new JSONObject();
        data.put("url", this.getUrl());
        data.put("frontCover", this.frontCover);
        data.put("title", this.getTitle());
        data.put("goodsNo", this.getGoodsNo());
        return data;
    }
}
