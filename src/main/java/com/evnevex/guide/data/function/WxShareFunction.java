/*
 * Shares a webpage to WeChat chat (bound under number 48), always using scene 0, with picture,
 * title, content and link taken from the payload.
 */
package com.evnevex.guide.data.function;

import android.content.Context;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;

import app.util.WechatShare;

import java.io.Serializable;

/**
 * 分享微信聊天
 */
@BindFunction(48)
public class WxShareFunction extends ActionBase<WxShareFunction.ShareData> {

    @Override
    protected void execute(Context context, ActionBean actionBean, ShareData shareData) {
        // Unlike WxShareExFunction, the scene is fixed at 0, so the payload has no flag.
        WechatShare.getInstance(context).shareWebpage(0, shareData.picUrl, shareData.title, shareData.content, shareData.goUrl);
    }

    public static class ShareData implements Serializable {
        public String picUrl;
        public String title;
        public String content;
        public String goUrl;
    }
}
