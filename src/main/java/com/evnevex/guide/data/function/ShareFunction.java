/*
 * Carries out share requests handed in as a ShareBean, sending content to WeChat chat, WeChat
 * Moments, the in-app chat share list or the clipboard. execute first turns the untyped content
 * field sc into a typed IM attachment chosen by sct, then calls shareFunction. shareFunction
 * either routes to a single channel named in sch or, for the unified mode, hands the whole bean to
 * CommonShareActivity. The public static helpers each log a channel event to StatisticsTracker
 * when a source is given, then do the share. A second internalShare overload builds the same
 * attachments straight from a JSONObject.
 */
package com.evnevex.guide.data.function;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.google.gson.Gson;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.activity.CommonShareActivity;
import com.evnevex.guide.activity.ImShareListActivity;
import com.evnevex.im.custom.attachment.MsgCommonLargeCardAttachment;
import com.evnevex.im.custom.attachment.MsgCommonSmallCardAttachment;
import com.evnevex.im.custom.attachment.MsgOrderAttachment;
import com.evnevex.im.custom.attachment.MsgTravelAttachment;
import com.evnevex.tools.Logger;

import app.util.StatisticsTracker;
import app.util.WechatShare;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 分享
 */
@BindFunction(4)
public class ShareFunction extends ActionBase<ShareFunction.ShareBean> {

    /**
     * Runs when this action (bound under number 4) fires; the attachment fields it fills are what
     * internalShare later reads, so it must run before that path.
     */
    @Override
    protected void execute(Context context, ActionBean actionBean, ShareBean shareBean) {

        // sc arrives as a generic object, so each case serializes it back to JSON and parses it as
        // the attachment class for its kind; an sct outside 1..3 leaves every attachment null.
        Gson gson = new Gson();
        switch (shareBean.sct) {
            case 1:
                String jsonStr = gson.toJson(shareBean.sc);
                shareBean.msgOrderAttachment = gson.fromJson(jsonStr, MsgOrderAttachment.class);
                break;
            case 2:
                String jsonStr1 = gson.toJson(shareBean.sc);
                shareBean.msgTravelAttachment = gson.fromJson(jsonStr1, MsgTravelAttachment.class);
                break;
            case 3:
                // Type 5 picks the small card and any other type the large card, e.g. type 6 or 0
                // both give a large card.
                if (shareBean.type == 5) {
                    String jsonStr2 = gson.toJson(shareBean.sc);
                    shareBean.msgCommonSmallCardAttachment = gson.fromJson(jsonStr2, MsgCommonSmallCardAttachment.class);
                } else {
                    String jsonStr2 = gson.toJson(shareBean.sc);
                    shareBean.msgCommonLargeCardAttachment = gson.fromJson(jsonStr2, MsgCommonLargeCardAttachment.class);
                }
                break;
        }

        shareFunction(context, shareBean);
    }

    /**
     * Dispatches on sf: 0 shares to the one channel in sch, 1 opens the shared share screen, any
     * other value only shows an error toast.
     */
    private static void shareFunction(Context ctx, ShareBean bean) {
        if (bean.sf == 0) {
            // Without a channel string the single-share mode does nothing, and logs nothing.
            if (TextUtils.isEmpty(bean.sch)) {
                return;
            }
            // Exactly one channel must remain after splitting on commas: "3" passes, "1,2" gives
            // two entries and is rejected.
            String[] shareChannelArray = bean.sch.split(",");
            if (shareChannelArray == null || shareChannelArray.length != 1) {
                Logger.error("单独分享为渠道为空，或渠道大于1");
                return;
            }
            String channel = shareChannelArray[0];//单独分享渠道
            if (TextUtils.isEmpty(channel)) {
                Logger.error("单独分享为渠道为空");
                return;
            }
            switch (channel) {
                case "1":
                    // img == 1 sends the raw image data in imgd; otherwise a webpage card is built
                    // from sp, st, sd and su.
                    if (bean.img == 1) {
                        shareImage2WeChat(ctx, bean.from, bean.imgd);
                    } else {
                        shareWeChat(ctx, bean.sp, bean.st, bean.sd, bean.su, bean.from);
                    }
                    break;
                case "2":
                    if (bean.img == 1) {
                        shareImage2WeChatCircle(ctx, bean.from, bean.imgd);
                    } else {
                        shareWeChatCircle(ctx, bean.sp, bean.st, bean.sd, bean.su, bean.from);
                    }
                    break;
                case "3":
                    internalShare(ctx, bean);
                    break;
                // Channel "4" is accepted but takes no action.
                case "4":
                    break;
                case "5":
                    copyShareLink(bean.su, bean.from);
                    break;
                default:
                    Logger.error("单独分享为渠道为空");
                    break;
            }
        } else if (bean.sf == 1) {
            try {
                Intent intent = new Intent(ctx, CommonShareActivity.class);
                // The bean travels as a Gson JSON string under "key_share_info", so the receiving
                // activity must parse it back.
                intent.putExtra("key_share_info", new Gson().toJson(bean));
                // NEW_TASK lets the start succeed even when ctx is not an Activity; any failure to
                // start is caught and only printed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(ctx, "错误的分享方式", Toast.LENGTH_LONG).show();
        }
    }

    //分享到微信
    public static void shareWeChat(Context ctx, String imgUrl, String title, String description, String url, String source) {
        // Tracking happens before the share call and only when a source name is supplied; the same
        // pattern holds in the three helpers below.
        if (!TextUtils.isEmpty(source)) {
            StatisticsTracker.getInstance().trackEventWithParam(source, "channel", "微信聊天");
        }
        // The first argument is the scene, 0 for WeChat chat here and 1 in the Moments variant.
        WechatShare.getInstance(ctx).shareWebpage(0, imgUrl, title, description, url);
    }

    //分享到朋友圈
    public static void shareWeChatCircle(Context ctx, String imgUrl, String title, String description, String url, String source) {
        if (!TextUtils.isEmpty(source)) {
            StatisticsTracker.getInstance().trackEventWithParam(source, "channel", "微信朋友圈");
        }
        WechatShare.getInstance(ctx).shareWebpage(1, imgUrl, title, description, url);
    }

    //分享图片到微信
    public static void shareImage2WeChat(Context ctx, String source, String img) {
        if (!TextUtils.isEmpty(source)) {
            StatisticsTracker.getInstance().trackEventWithParam(source, "channel", "微信聊天");
        }
        // Shares the image data alone, with no title or link, using scene 0 for chat and 1 for
        // Moments below.
        WechatShare.getInstance(ctx).sendImage(0, img);
    }

    //分享图片到朋友圈
    public static void shareImage2WeChatCircle(Context ctx, String source, String img) {
        if (!TextUtils.isEmpty(source)) {
            StatisticsTracker.getInstance().trackEventWithParam(source, "channel", "微信朋友圈");
        }
        WechatShare.getInstance(ctx).sendImage(1, img);
    }


    //内部分享
    public static void internalShare(Context ctx, ShareBean bean) {
        // Expects the attachment matching sct to be filled already, as execute does.
        if (bean == null) {
            Logger.error("分享数据为空");
            return;
        }
        if (!TextUtils.isEmpty(bean.from)) {
            StatisticsTracker.getInstance().trackEventWithParam(bean.from, "channel", "站内聊天");
        }
        switch (bean.sct) {
            case 1://订单
                // The order attachment gets type 3 and the travel attachment type 2 before being
                // handed to ImShareListActivity under "key_custom_attachment".
                bean.msgOrderAttachment.setType(3);
                Intent intent = new Intent(ctx, ImShareListActivity.class);
                intent.putExtra("key_custom_attachment", bean.msgOrderAttachment);
                ctx.startActivity(intent);
                break;
            case 2://行程
                bean.msgTravelAttachment.setType(2);
                intent = new Intent(ctx, ImShareListActivity.class);
                intent.putExtra("key_custom_attachment", bean.msgTravelAttachment);
                ctx.startActivity(intent);
                break;
            case 3://小卡片，大卡片
                // Only card types 5 and 6 start the share list; any other type falls through and
                // starts nothing.
                switch (bean.type) {
                    case 5://小卡片
                        intent = new Intent(ctx, ImShareListActivity.class);
                        intent.putExtra("key_custom_attachment", bean.msgCommonSmallCardAttachment);
                        ctx.startActivity(intent);
                        break;
                    case 6://大卡片
                        intent = new Intent(ctx, ImShareListActivity.class);
                        intent.putExtra("key_custom_attachment", bean.msgCommonLargeCardAttachment);
                        ctx.startActivity(intent);
                        break;
                }
                break;
            default:
                Logger.error("分享的数据类型为空");
                break;
        }
    }

    //复制分享链接 单独为渠道分享
    public static void copyShareLink(String url, String source) {
        // An empty link shows a toast and returns before any tracking; the application instance
        // supplies the context for toasts and the clipboard.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(HBCApplication.instance, "缺少分享链接", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!TextUtils.isEmpty(source)) {
            StatisticsTracker.getInstance().trackEventWithParam(source, "channel", "复制链接");
        }
        try {
            ClipboardManager cmb = (ClipboardManager) HBCApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the primary clip with the link as plain text; a clipboard failure is caught
            // and printed, so no success toast appears.
            cmb.setPrimaryClip(ClipData.newPlainText("shareWebview", url));
            Toast.makeText(HBCApplication.instance, "复制成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据JSON数据发起站内分享
    public static void internalShare(Context ctx, JSONObject jsonObject, int type, String source) {
        // Same routing as the bean-based overload, but type is passed in and each attachment is
        // parsed from jsonObject here.
        if (jsonObject == null) {
            Logger.error("分享数据为空");
            return;
        }
        if (!TextUtils.isEmpty(source)) {
            StatisticsTracker.getInstance().trackEventWithParam(source, "channel", "站内聊天");
        }
        switch (type) {
            case 1://订单
                // Orders and trips are parsed by Gson from the whole object's JSON text.
                MsgOrderAttachment msgOrderAttachment = new Gson().fromJson(jsonObject.toString(), MsgOrderAttachment.class);
                msgOrderAttachment.setType(3);
                Intent intent = new Intent(ctx, ImShareListActivity.class);
                intent.putExtra("key_custom_attachment", msgOrderAttachment);
                ctx.startActivity(intent);
                break;
            case 2://行程
                MsgTravelAttachment msgTravelAttachment = new Gson().fromJson(jsonObject.toString(), MsgTravelAttachment.class);
                msgTravelAttachment.setType(2);
                intent = new Intent(ctx, ImShareListActivity.class);
                intent.putExtra("key_custom_attachment", msgTravelAttachment);
                ctx.startActivity(intent);
                break;
            case 3://小卡片，大卡片
                // The card kind comes from the JSON's own "type" field; optInt yields 0 when it is
                // missing, which matches neither case and starts nothing.
                switch (jsonObject.optInt("type")) {
                    case 5://小卡片
                        MsgCommonSmallCardAttachment msgCommonSmallCardAttachment = new MsgCommonSmallCardAttachment();
                        // Cards are filled by their own fromJson from the nested "data" object,
                        // re-parsed with fastjson.
                        msgCommonSmallCardAttachment.fromJson(JSON.parseObject(jsonObject.optJSONObject("data").toString()));
                        intent = new Intent(ctx, ImShareListActivity.class);
                        intent.putExtra("key_custom_attachment", msgCommonSmallCardAttachment);
                        ctx.startActivity(intent);
                        break;
                    case 6://大卡片
                        MsgCommonLargeCardAttachment msgCommonLargeCardAttachment = new MsgCommonLargeCardAttachment();
                        msgCommonLargeCardAttachment.fromJson(JSON.parseObject(jsonObject.optJSONObject("data").toString()));
                        intent = new Intent(ctx, ImShareListActivity.class);
                        intent.putExtra("key_custom_attachment", msgCommonLargeCardAttachment);
                        ctx.startActivity(intent);
                        break;
                }
                break;
            default:
                Logger.error("分享的数据类型为空");
                break;
        }
    }

    /**
     * Serializable and also round-tripped through Gson, since it is passed to CommonShareActivity
     * as JSON.
     */
    public static class ShareBean implements Serializable {
        public String su;//分享链接
        public String st;//分享标题
        public String sd;//分享描述
        public String sp;//分享图片地址
        public String sch;//分享渠道 3:内部，1：微信，2：朋友圈 5:复制链接
        public String imgd;//图片分享数据
        public int sf;//分享方式 0:单独分享 1 统一分享
        public int sct;//分享静态数据类型 1 订单 2 行程 3 卡片
        public int img;//是否是图片分享 1:图片
        public int type;//分享内部卡片类型 5：小卡片，6大卡片

        /**
         * Raw content whose shape depends on sct; execute converts it into one of the attachment
         * fields below.
         */
        public Object sc;//分享内容

        /**
         * Derived fields: at most one is set by execute, the one matching sct and, for cards,
         * type.
         */
        public MsgOrderAttachment msgOrderAttachment;
        public MsgTravelAttachment msgTravelAttachment;
        public MsgCommonSmallCardAttachment msgCommonSmallCardAttachment;
        public MsgCommonLargeCardAttachment msgCommonLargeCardAttachment;

        /**
         * Statistics source name; when empty, no channel event is tracked.
         */
        public String from;

    }
}
