/*
 * Shares a webpage to WeChat (bound under number 49), with flag choosing the scene, 0 for chat and
 * 1 for Moments, and the picture, title, content and link passed unchanged.
 */
package com.evnevex.guide.data.function;

import android.content.Context;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;

import app.util.WechatShare;

import java.io.Serializable;

/**
 * 分享微信朋友圈，微信聊天
 */
@BindFunction(49)
public class WxShareExFunction extends ActionBase<WxShareExFunction.ShareData>{

    @Override
    protected void execute(Context context, ActionBean actionBean, ShareData shareData) {
        // No source tracking or validation happens here; an unlisted flag value goes to
        // WechatShare as is.
        WechatShare.getInstance(context).shareWebpage(shareData.flag,shareData.picUrl,shareData.title, shareData.content, shareData.goUrl);
    }

    public static class ShareData implements Serializable {
        public String picUrl;
        public String title;
        public String content;
        public String goUrl;
        public int flag;// 0:微信，1:朋友圈
    }
}
