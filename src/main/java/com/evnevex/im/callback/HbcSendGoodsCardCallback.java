package com.evnevex.im.callback;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 说明：发送商品卡片
 */
public interface HbcSendGoodsCardCallback {

    /**
     * 发送商品卡片回调
     */
    void onSendGoodsCard(IMMessage message);
}
