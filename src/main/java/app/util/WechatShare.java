/*
 * Wraps one shared WeChat API handle, registered once on creation, and turns share calls into
 * SendMessageToWX requests. Each public share first runs checkWechat, which shows a toast and
 * stops when WeChat is missing or too old. Web pages then go through sendWebpage and images build
 * a WXImageObject, both ending in send, which picks the scene from the flag. A thumbnail from a
 * web address is fetched on a new thread, and the send is posted back to the main thread.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.evnevex.tools.Logger;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shares to WeChat through its SDK: a web page (title, description, thumbnail, link) or an image, to a chat (flag 0)
 * or to the moments (any other flag).
 */
public class WechatShare {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /**
     * Thumbnails are scaled to this many pixels on each side, without keeping the aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private static WechatShare instance;

    private final Context context;
    private final IWXAPI iwxapi;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private WechatShare(Context context) {
        // The shared instance lives as long as the process, so it keeps the application context
        // rather than an Activity when there is one.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        iwxapi = WXAPIFactory.createWXAPI(this.context, WECHAT_APP_ID);
        iwxapi.registerApp(WECHAT_APP_ID);
    }

    public static synchronized WechatShare getInstance(Context context) {
        if (instance == null) {
            instance = new WechatShare(context);
        }
        return instance;
    }

    /** Drops the shared handle; the next getInstance makes a new one. */
    public void release() {
        instance = null;
    }

    public boolean isWxInstalled() {
        return iwxapi.isWXAppInstalled();
    }

    public void openWechat() {
        // Null when WeChat has no launchable entry on this device, which is treated as not
        // installed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            showNotInstalled();
            return;
        }
        // The held context is usually the application, which cannot start an activity without a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @param imgUrl the thumbnail's address, loaded off the main thread; none when empty
     */
    public void shareWebpage(final int flag, final String imgUrl, final String title, final String description, final String url) {
        if (!checkWechat()) {
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            sendWebpage(flag, null, title, description, url);
            return;
        }
        // The network read must stay off the main thread; the send is posted back through the
        // main-looper handler. A failed load gives a null thumb, so the page is still shared, just
        // without a thumbnail.
        new Thread(() -> {
            final Bitmap thumb = loadThumbnail(imgUrl);
            handler.post(() -> sendWebpage(flag, thumb, title, description, url));
        }).start();
    }

    public void shareResource(int flag, String imgUrl, String title, String description, String url) {
        shareWebpage(flag, imgUrl, title, description, url);
    }

    /**
     * @param resId the thumbnail as a drawable of the app
     */
    public void shareResource(Context context, int resId, String title, String description, String url) {
        if (!checkWechat()) {
            return;
        }
        // This overload always shares to a chat (flag 0); the drawable is decoded and scaled to
        // the thumbnail size.
        sendWebpage(0, scaleThumb(BitmapFactory.decodeResource(context.getResources(), resId)), title, description, url);
    }

    /**
     * @param imageData the image as base64 (a "data:image/...;base64," prefix is allowed)
     */
    public void sendImage(int flag, String imageData) {
        if (!checkWechat() || TextUtils.isEmpty(imageData)) {
            return;
        }
        // Keeps what follows the first comma: "data:image/png;base64,AAAA" leaves "AAAA".
        String base64 = imageData.contains(",") ? imageData.substring(imageData.indexOf(',') + 1) : imageData;
        Bitmap bitmap;
        try {
            // Bad base64 throws IllegalArgumentException and bytes that are not an image decode to
            // null; both end in the same log-and-return below.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            Logger.error("WechatShare: bad image data");
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.setThumbImage(scaleThumb(bitmap));
        send(flag, message);
    }

    private void sendWebpage(int flag, Bitmap thumb, String title, String description, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        message.setThumbImage(thumb);
        send(flag, message);
    }

    private void send(int flag, WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Flag 0 goes to a single chat; any other value, such as 1, posts to the moments.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
    }

    private boolean checkWechat() {
        if (!iwxapi.isWXAppInstalled()) {
            showNotInstalled();
            return false;
        }
        if (!iwxapi.isWXAppSupportAPI()) {
            Toast.makeText(context, "微信版本太低", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void showNotInstalled() {
        Toast.makeText(context, "手机未安装微信", Toast.LENGTH_SHORT).show();
    }

    private static Bitmap loadThumbnail(String imgUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imgUrl).openConnection();
            // try-with-resources closes the stream before finally disconnects; any exception is
            // logged and yields null, and a response the decoder cannot read passes through
            // scaleThumb as null.
            try (InputStream in = connection.getInputStream()) {
                return scaleThumb(BitmapFactory.decodeStream(in));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.error("WechatShare: thumbnail not loaded " + imgUrl);
            return null;
        }
    }

    private static Bitmap scaleThumb(Bitmap bitmap) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
    }
}
