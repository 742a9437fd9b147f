/*
 * Common card with the complex-card message type (6); parsing and packing come from
 * MsgBaseActionAttachment.
 */
package com.evnevex.im.custom.attachment;

import com.evnevex.im.custom.CustomAttachment;

/** 大类型卡片结构 **/
public class MsgCommonLargeCardAttachment extends MsgBaseActionAttachment {
    public MsgCommonLargeCardAttachment() {
        super(CustomAttachment.VALUE_COMPLEX_COMMON_MSG_TYPE);
    }
}
