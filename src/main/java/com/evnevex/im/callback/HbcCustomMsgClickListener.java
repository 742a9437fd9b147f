/*
 * Receives a click on a custom card, given its parsed attachment.
 */
package com.evnevex.im.callback;

import com.evnevex.im.custom.CustomAttachment;

/**
 * 自定义卡片UI点击接口回调
 */
public interface HbcCustomMsgClickListener {
    void onHbcCustomMsgClick(CustomAttachment customAttachment);
}
