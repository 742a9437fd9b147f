/*
 * Base of the custom cards that carry a link and a title; subclasses pass their own message type
 * to the constructor.
 */
package com.evnevex.im.custom.attachment;

import com.evnevex.im.custom.CustomAttachment;

/**
 * 带链接的定制卡片（商品、行程、订单），点击打开url
 */
public abstract class MsgLinkedAttachment extends CustomAttachment {
    private String url;
    private String title;

    /**
     * The type decides which kind of custom message this card is sent as.
     */
    public MsgLinkedAttachment(int type) {
        super(type);
    }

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
}
