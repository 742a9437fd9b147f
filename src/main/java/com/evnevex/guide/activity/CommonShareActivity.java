/*
 * Opens a share dialog built from a JSON string passed in the launch intent and closes the
 * activity once the dialog is dismissed. The JSON holds the share title, text, description and
 * URL, a source tag for tracking, an image flag, and a comma-separated list of channel codes that
 * decides which options the dialog offers. Each option's listener captures the parsed values and
 * hands them to ShareFunction.
 */
package com.evnevex.guide.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.Toast;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.function.ShareFunction;
import com.evnevex.tools.Logger;

import app.dialog.ShareDialog;

import app.util.StatisticsTracker;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 分享内容不固定，由调用方传入；
 * 分享渠道由调用方指定；
 */

@ContentView(R.layout.common_share_activity)
public class CommonShareActivity extends BaseMessageHandlerActivity {
    /**
     * Channel codes matched against the entries of the "sch" field.
     */
    public static final String CHANNEL_WECHAT = "1";
    public static final String CHANNEL_WECHAT_CIRCLE = "2";
    public static final String CHANNEL_CUSTOMER = "3";
    public static final String CHANNEL_COPY_LINK = "4";
    public static final String CHANNEL_SYSTEM = "5";

    public static final String KEY_SHARE_INFO = "key_share_info";

    @ViewInject(R.id.share_channels)
    GridView shareGrid;

    private String shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            shareInfo = intent.getStringExtra(KEY_SHARE_INFO);
        }
        // Everything happens in showShareDialog; the layout's grid serves only as the view that
        // posts the delayed finish.
        showShareDialog();
    }

    /**
     * Parses the share JSON with optString and optInt, which give empty strings and 0 for missing
     * keys. It then adds one dialog item for each recognized channel code, in the order listed. A
     * JSONException, or any other exception, is printed and stops the method before the dialog is
     * shown.
     */
    private void showShareDialog() {
        if (TextUtils.isEmpty(shareInfo)) {
            Toast.makeText(HBCApplication.instance,"分享内容为空",Toast.LENGTH_SHORT).show();
            finish();
        }
        try {
            JSONObject jsonObject = new JSONObject(shareInfo);
            final String shareTitle = jsonObject.optString("sp");
            final String shareText = jsonObject.optString("st");
            final String shareDesc = jsonObject.optString("sd");
            final String shareUrl = jsonObject.optString("su");
            final String source = jsonObject.optString("from");
            // An img value of 1 makes the WeChat options share the image described by "imgd"
            // instead of a web page.
            final int imgType = jsonObject.optInt("img"); //分享的为图片还是网页  1为图片，其他为网页
            final String imgDesc = jsonObject.optString("imgd");

            String channels = jsonObject.optString("sch");
            final JSONObject customer = jsonObject.optJSONObject("sc");
            final int customerShareType = jsonObject.optInt("sct");


            // The click is tracked only when the caller gives a source tag.
            if (!TextUtils.isEmpty(source)) {
                StatisticsTracker.getInstance().trackEventWithParam(source, "channel", "点击分享");
            }

            // No channels means the method returns before any dialog is created.
            if (TextUtils.isEmpty(channels)) {
                return;
            }

            // For example, "1,2" gives two items, WeChat friends and then Moments, and "1,,3"
            // skips the empty middle entry.
            String[] channelsArray = channels.split(",");
            if (channelsArray == null || channelsArray.length < 1) {
                Logger.log("单独分享为渠道为空，或渠道小于1");
                return;
            }

            ShareDialog shareDialog = new ShareDialog(this);

            shareDialog.setCancelable(true);
            shareDialog.setCanceledOnTouchOutside(true);

            for (int i = 0; i < channelsArray.length; i++) {
                if (!TextUtils.isEmpty(channelsArray[i])) {
                    switch ( channelsArray[i]) {
                        case CHANNEL_WECHAT:
                            shareDialog.addItem("分享到微信好友", new ShareDialog.ShareOptionListener() {
                                @Override
                                public void onClick() {
                                    if (imgType == 1) {
                                        ShareFunction.shareImage2WeChat(HBCApplication.instance, source, imgDesc);
                                    } else {
                                        ShareFunction.shareWeChat(HBCApplication.instance, shareTitle, shareText, shareDesc, shareUrl, source);
                                    }
                                }
                            });
                            break;
                        case CHANNEL_WECHAT_CIRCLE:
                            shareDialog.addItem("分享到朋友圈", new ShareDialog.ShareOptionListener() {
                                @Override
                                public void onClick() {
                                    if (imgType == 1) {
                                        ShareFunction.shareImage2WeChatCircle(HBCApplication.instance, source, imgDesc);
                                    } else {
                                        ShareFunction.shareWeChatCircle(HBCApplication.instance, shareTitle, shareText, shareDesc, shareUrl, source);
                                    }
                                }
                            });
                            break;
                        case CHANNEL_CUSTOMER:
                            shareDialog.addItem("分享给客人", new ShareDialog.ShareOptionListener() {
                                @Override
                                public void onClick() {
                                    // Uses the "sc" object and the "sct" type; the object is null
                                    // when "sc" is missing.
                                    ShareFunction.internalShare(CommonShareActivity.this, customer, customerShareType, source);
                                }
                            });
                            break;
                        case CHANNEL_COPY_LINK:
                            break;
                        case CHANNEL_SYSTEM:
                            shareDialog.addItem("复制链接", new ShareDialog.ShareOptionListener() {
                                @Override
                                public void onClick() {
                                    ShareFunction.copyShareLink(shareUrl, source);
                                }
                            });
                            break;
                    }
                }
            }
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Waits 150 ms after the dialog is dismissed before finishing the activity.
                    shareGrid.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 150);
                }
            });
            shareDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
