/*
 * Sets up a card of the default type, handled with the shared fields and parsing of
 * MsgBaseActionAttachment.
 */
package com.evnevex.im.custom.attachment;

import com.evnevex.im.custom.CustomAttachment;

/**
 * 未知类型的卡片，按通用卡片解析
 */
public class MsgDefalutActionAttachment extends MsgBaseActionAttachment {
    public MsgDefalutActionAttachment() {
        super(CustomAttachment.VALUE_DEFAULT_TYPE);
    }
}
