/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: the share
 * request.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        /**
         * Keys here are this stub's own, unlike the SDK's prefixed ones, and only web-page and
         * image content is written.
         */
        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("scene", scene);
            if (message != null) {
                bundle.putString("title", message.title);
                bundle.putString("description", message.description);
                bundle.putByteArray("thumbData", message.thumbData);
                if (message.mediaObject instanceof WXWebpageObject) {
                    bundle.putString("webpageUrl", ((WXWebpageObject) message.mediaObject).webpageUrl);
                } else if (message.mediaObject instanceof WXImageObject) {
                    bundle.putByteArray("imageData", ((WXImageObject) message.mediaObject).imageData);
                }
            }
        }
    }
}
