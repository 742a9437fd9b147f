/*
 * Common card with the simple-card message type (5); all fields and JSON handling are inherited.
 */
package com.evnevex.im.custom.attachment;

import com.evnevex.im.custom.CustomAttachment;

/** 小类型卡片结构 **/
public class MsgCommonSmallCardAttachment extends  MsgBaseActionAttachment{
    public MsgCommonSmallCardAttachment(){
        super(CustomAttachment.VALUE_SIMPLE_COMMON_MSG_TYPE);
    }
}
