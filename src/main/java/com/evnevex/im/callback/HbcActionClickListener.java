package com.evnevex.im.callback;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 说明：行为点击监听接口
 */
public interface HbcActionClickListener {

    /**
     * 点击事件回调接口
     */
    void actionViewClick(IMMessage message, String action, String link,int actionId);
}
