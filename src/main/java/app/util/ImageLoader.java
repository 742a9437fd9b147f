/*
 * Wraps Glide to load images into ImageViews from network URLs or local file paths, with variants
 * for center-crop, rounded corners, placeholders, fixed decode size and width-fitted scaling, and
 * sends analytics events about network downloads. Tracked loaders stamp the view's tag with the
 * current time in milliseconds before starting Glide. When the load ends, the listener reads that
 * tag back and, on the shared executor, sends a start event carrying the stamp and then a result
 * event with code 200 or -1. Local-file loaders send no events.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.garravex.mobile.album.widget.AlbumImageView;
import com.evnevex.guide.R;
import com.evnevex.tools.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.EmptySignature;

import transform.CornerRadiusTransformation;

/**
 * 图片加载
 */

public class ImageLoader {

    /**
     * Three worker threads shared by every tracked loader. The report methods run here, so events
     * are built and sent off the thread that delivers Glide's callbacks, and reports queue when
     * more than three are pending.
     */
    public static final Executor executor = Executors.newFixedThreadPool(3);

    /**
     * 加载图片 并上报下载情况
     */
    private static void loadWithTracking(Context context, ImageView view, String url, int defaultPic) {
        // A null or empty url returns at once: the view is not tagged, no request starts, and
        // whatever the view showed before stays.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The tag holds the request time as a Long, which the listener reads back as the start
        // event's time. The tag is read when the callback fires, so if another tracked load
        // restamps the same view first, the earlier request reports the later time.
        view.setTag(System.currentTimeMillis());
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().centerCrop().error(defaultPic).diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                        // Resource 0 removes any background from the view; Glide still applies the
                        // error drawable because the method returns false.
                        view.setBackgroundResource(0);
                        // 上报下载失败
                        String resultCause = "";
                        // The exception's message is reported when present; otherwise the fixed
                        // "unknown error" text is used.
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            resultCause = e.getMessage();
                        } else {
                            resultCause = "未知错误";
                        }
                        // resultCause is reassigned above, so the lambda needs this final copy.
                        final String finalResultCause = resultCause;
                        final Object tag = view.getTag();
                        // The cast to long in reportFailure needs a Long tag; any other tag type
                        // skips reporting.
                        if (tag != null && tag instanceof Long) {
                            executor.execute(
                                    () ->
                                            reportFailure(tag, url, finalResultCause));
                        }
                        return false;
                    }

                    private void reportFailure(Object tag, String url, String finalResultCause) {
                        // Both events are sent only after the load has ended: the start event
                        // carries the tag's stamp, and the result event carries the time of
                        // reporting. For a failure isServerFrom is passed as 1, but
                        // reportDownloadResult only writes it for code 200.
                        ImageLoader.reportDownloadStart((long) tag, url); // 上报下载开始
                        ImageLoader.reportDownloadResult(url, -1, finalResultCause, System.currentTimeMillis(), 1);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 上报下载成功
                        final Object tag = view.getTag();
                        if (tag != null) {
                            // Only the tag's presence is checked here; the tag is captured on this
                            // thread and reportSuccess checks its Long type on the worker thread.
                            executor.execute(() -> reportSuccess(tag, url, dataSource));

                        }
                        return false;
                    }

                    private void reportSuccess(Object tag, String url, DataSource dataSource) {
                        // Non-Long tags return here instead of failing the cast below, since
                        // onResourceReady only checked for null.
                        if (tag == null || !(tag instanceof Long)) {
                            return;
                        }
                        ImageLoader.reportDownloadStart((long) tag, url); // 上报下载开始
                        // dataSource maps to hbc_download_from: REMOTE gives 1 and any cache or
                        // local source gives 0, so a memory-cache hit reports 0.
                        ImageLoader.reportDownloadResult(url, 200, "成功", System.currentTimeMillis(), dataSource == DataSource.REMOTE ? 1 : 0);
                    }
                })
                .into(view);
    }

    /**
     * 加载网络图片
     */
    public static void loadImageRes(Context context, ImageView view, String url, int res) {
        // Forwards to loadWithTracking, so an empty url is ignored and res becomes the error
        // drawable, not a placeholder.
        loadWithTracking(context, view, url, res);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        // Uses the default loading drawable as the error image.
        loadImageRes(context, view, url, R.drawable.img_loading_default);
    }


    /**
     * 加载网路图片(带圆角)
     */
    public static void loadRoundedImage(Context context, ImageView view, String url, float radius) {
        // Unlike loadWithTracking there is no empty-url check, so the view is tagged and the
        // request is handed to Glide for any url.
        view.setTag(System.currentTimeMillis());
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().transform(new CornerRadiusTransformation((int) radius)).diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                        String resultCause = "";
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            resultCause = e.getMessage();
                        } else {
                            resultCause = "未知错误";
                        }
                        final String finalResultCause = resultCause;
                        final Object tag = view.getTag();
                        if (tag != null && tag instanceof Long) {
                            executor.execute(
                                    () ->
                                            reportFailure(tag, url, finalResultCause));
                        }
                        return false;
                    }

                    private void reportFailure(Object tag, String url, String finalResultCause) {
                        ImageLoader.reportDownloadStart((long) tag, url); // 上报下载开始
                        ImageLoader.reportDownloadResult(url, -1, finalResultCause, System.currentTimeMillis(), 1);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Object tag = view.getTag();
                        // The success report requires a Long tag before scheduling, so
                        // reportSuccess casts without checking again.
                        if (tag != null && (tag instanceof Long)) {
                            executor.execute(() -> reportSuccess(tag, url, dataSource));
                        }
                        return false;
                    }

                    private void reportSuccess(Object tag, String url, DataSource dataSource) {
                        ImageLoader.reportDownloadStart((long) tag, url); // 上报下载开始
                        ImageLoader.reportDownloadResult(url, 200, "成功", System.currentTimeMillis(), dataSource == DataSource.REMOTE ? 1 : 0);
                    }
                })
                .into(view);
    }

    /**
     * 加载图片
     */
    public static void loadImageWithPlaceholder(Context context, ImageView view, String url, Drawable res) {
        // The placeholder is always the default loading drawable, and the caller's Drawable is
        // shown only on error. dontAnimate turns off the fade when the image replaces the
        // placeholder. No disk cache strategy is set, so Glide's default applies.
        view.setTag(System.currentTimeMillis());
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.img_loading_default).dontAnimate().error(res))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                        String resultCause = "";
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            resultCause = e.getMessage();
                        } else {
                            resultCause = "未知错误";
                        }
                        final String finalResultCause = resultCause;
                        final Object tag = view.getTag();
                        if (tag != null && tag instanceof Long) {
                            executor.execute(
                                    () ->
                                            reportFailure(tag, url, finalResultCause));
                        }
                        return false;
                    }

                    private void reportFailure(Object tag, String url, String finalResultCause) {
                        ImageLoader.reportDownloadStart((long) tag, url); // 上报下载开始
                        ImageLoader.reportDownloadResult(url, -1, finalResultCause, System.currentTimeMillis(), 1);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Object tag = view.getTag();
                        if (tag != null && (tag instanceof Long)) {
                            executor.execute(() -> reportSuccess(tag, url, dataSource));
                        }
                        return false;
                    }

                    private void reportSuccess(Object tag, String url, DataSource dataSource) {
                        ImageLoader.reportDownloadStart((long) tag, url); // 上报下载开始
                        ImageLoader.reportDownloadResult(url, 200, "成功", System.currentTimeMillis(), dataSource == DataSource.REMOTE ? 1 : 0);
                    }
                })
                .into(view);
    }


    /**
     * 加载图片
     */
    public static void loadImageWithPlaceholderRes(Context context, ImageView view, String url, @DrawableRes int res) {
        view.setTag(System.currentTimeMillis());
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(res).dontAnimate())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                        String resultCause = "";
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            resultCause = e.getMessage();
                        } else {
                            resultCause = "未知错误";
                        }
                        final String finalResultCause = resultCause;
                        final Object tag = view.getTag();
                        if (tag != null && tag instanceof Long) {
                            executor.execute(
                                    () -> reportFailure(tag, url, finalResultCause));
                        }
                        return false;
                    }

                    private void reportFailure(Object tag, String url, String finalResultCause) {
                        ImageLoader.reportDownloadStart((long) tag, url); // 上报下载开始
                        ImageLoader.reportDownloadResult(url, -1, finalResultCause, System.currentTimeMillis(), 1);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Object tag = view.getTag();
                        // Only null is checked here, so the cast in reportSuccess depends on the
                        // tag being the Long stamped above.
                        if (tag != null) {
                            executor.execute(() -> reportSuccess(tag, url, dataSource));
                        }
                        return false;
                    }

                    private void reportSuccess(Object tag, String url, DataSource dataSource) {
                        ImageLoader.reportDownloadStart((long) tag, url); // 上报下载开始
                        ImageLoader.reportDownloadResult(url, 200, "成功", System.currentTimeMillis(), dataSource == DataSource.REMOTE ? 1 : 0);
                    }
                })
                .into(view);
    }

    /**
     * 加载本地图片
     */
    public static void loadLocalImageWithRes(Context context, ImageView view, String url, @DrawableRes int res) {
        // Local loaders treat url as a file path. An empty path or a missing file loads nothing
        // and leaves the view as it was, and none of these loaders tag the view or send events.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        File file = new File(url);
        if (file.exists()) {
            Glide.with(context)
                    .load(file)
                    .apply(new RequestOptions().dontAnimate().placeholder(res))
                    .into(view);
        }
    }

    /**
     * 加载本地图片
     */
    public static void loadLocalImageCropped(Context context, ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        File file = new File(url);
        if (file.exists()) {
            Glide.with(context)
                    .load(file)
                    .apply(new RequestOptions().signature(EmptySignature.obtain()))
                    .into(view);
        }
    }


    /**
     * 加载本地图片
     */
    public static void loadLocalImage(Context context, ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        File file = new File(url);
        if (file.exists()) {
            // Uses plain Glide defaults: no placeholder, transformation or listener.
            Glide.with(context).load(file).into(view);
        }
    }


    /**
     * Shows a local file scaled to the given width, with its height following the image's aspect
     * ratio through scaleDrawableToWidth.
     */
    public static void loadLocalImageFitWidth(Context context, ImageView view, String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        File file = new File(url);
        if (file.exists()) {
            Glide.with(context)
                    .load(file)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // A null resource returns false so that Glide handles it in the
                            // default way.
                            if (resource == null) {
                                return false;
                            }
                            scaleDrawableToWidth(view, resource, width);
                            // Returning true tells Glide the target was handled, so it does not
                            // set the drawable again over the matrix and size just applied.
                            return true;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(view);
        }
    }

    /**
     * 加载网络图片
     */
    public static void loadImageResized(Context context, ImageView view, String url, int width, int height) {
        // An empty url is logged and skipped before the view is tagged.
        if (TextUtils.isEmpty(url)) {
            Logger.error("图片地址不能为空");
            return;
        }
        view.setTag(System.currentTimeMillis());
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().override(width, height))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                        String resultCause = "";
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            resultCause = e.getMessage();
                        } else {
                            resultCause = "未知错误";
                        }
                        final String finalResultCause = resultCause;
                        final Object tag = view.getTag();
                        if (tag != null && tag instanceof Long) {
                            executor.execute(
                                    () ->
                                            reportFailure(tag, url, finalResultCause));
                        }
                        return false;
                    }

                    private void reportFailure(Object tag, String url, String finalResultCause) {
                        ImageLoader.reportDownloadStart((long) tag, url); // 上报下载开始
                        ImageLoader.reportDownloadResult(url, -1, finalResultCause, System.currentTimeMillis(), 1);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Object tag = view.getTag();
                        if (tag != null && tag instanceof Long) {
                            executor.execute(() -> reportSuccess(tag, url, dataSource));
                        }
                        return false;
                    }

                    private void reportSuccess(Object tag, String url, DataSource dataSource) {
                        ImageLoader.reportDownloadStart((long) tag, url); // 上报下载开始
                        ImageLoader.reportDownloadResult(url, 200, "成功", System.currentTimeMillis(), dataSource == DataSource.REMOTE ? 1 : 0);
                    }
                })
                .into(view);
    }

    public static void loadFileResized(Context context, ImageView view, File file, int width, int height) {
        // A missing file is logged and skipped; file loads are neither tagged nor reported.
        if (!file.exists()) {
            Logger.error("文件不存在");
            return;
        }
        Glide.with(context)
                .load(file)
                .apply(new RequestOptions().override(width, height))
                .into(view);
    }

    /**
     * Network counterpart of loadLocalImageFitWidth, with tracking. There is no empty-url check,
     * and the default loading drawable is the placeholder.
     */
    public static void loadImageFitWidth(Context context, ImageView view, String url, int width) {
        view.setTag(System.currentTimeMillis());
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.img_loading_default))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) { // 下载失败
                        String resultCause = "";
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            resultCause = e.getMessage();
                        } else {
                            resultCause = "未知错误";
                        }
                        final String finalResultCause = resultCause;
                        final Object tag = view.getTag();
                        if (tag != null && tag instanceof Long) {
                            executor.execute(
                                    () ->
                                            reportFailure(tag, url, finalResultCause)
                            );
                        }
                        return false;
                    }

                    private void reportFailure(Object tag, String url, String finalResultCause) {
                        // 上报下载失败
                        ImageLoader.reportDownloadStart((long) tag, url); // 上报下载开始
                        ImageLoader.reportDownloadResult(url, -1, finalResultCause, System.currentTimeMillis(), 1);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 上报下载成功
                        if (resource == null) {
                            return false;
                        }
                        final Object tag = view.getTag();
                        // Success is scheduled before scaling; the report runs on the executor and
                        // does not wait for the view update.
                        if (tag != null) {
                            executor.execute(() -> reportSuccess(tag, url, dataSource));
                        }
                        scaleDrawableToWidth(view, resource, width);
                        return true;
                    }

                    private void reportSuccess(Object tag, String url, DataSource dataSource) {
                        ImageLoader.reportDownloadStart((long) tag, url); // 上报下载开始
                        ImageLoader.reportDownloadResult(url, 200, "成功", System.currentTimeMillis(), dataSource == DataSource.REMOTE ? 1 : 0);
                    }
                })
                .into(view);
    }

    /**
     * Sets the drawable with a uniform scale so its width equals width, and resizes the layout
     * params to match. Example: width 300 and a 600×400 drawable give scale 0.5, so the view
     * becomes 300×200. The image matrix only affects drawing when the view's scale type is MATRIX,
     * and getLayoutParams must be non-null.
     */
    public static void scaleDrawableToWidth(ImageView imageView, Drawable drawable, int width) {
        // Clears any earlier matrix before the new one is computed.
        imageView.setImageMatrix(null);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        float scale = (float) width / intrinsicWidth;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        imageView.setImageMatrix(matrix);
        imageView.setImageDrawable(drawable);
        // Width and height are written into the view's existing layout params object.
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = (int) (intrinsicHeight * scale);
    }

    /**
     * Chooses the source by prefix. A url beginning with "http" (https included) is loaded from
     * the network and tagged for reporting; anything else is treated as a local file path that
     * must exist.
     */
    public static void loadImageOrFile(Context context, final String url, final ImageView view) {
        if (TextUtils.isEmpty(url)) {
            Logger.error("图片地址为空！");
            return;
        }
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            // Created once per call from the target view, and passed to
            // ImageUtils.setScaleTypeByRatio together with each successfully loaded drawable.
            final AlbumImageView albumView = new AlbumImageView(view);

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                // Failures are reported only for network urls, directly on the callback thread and
                // without a start event.
                if (url.startsWith("http")) {
                    String resultCause = "";
                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                        resultCause = e.getMessage();
                    } else {
                        resultCause = "未知错误";
                    }
                    if (url.startsWith("http")) {
                        ImageLoader.reportDownloadResult(url, -1, resultCause, System.currentTimeMillis(), 1);
                    }
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource == null) {
                    return false;
                }
                // 上报成功
                if (url.startsWith("http")) {
                    // The start event needs the Long stamp set in the network branch below;
                    // without it, no success events are sent.
                    if (view.getTag() != null && view.getTag() instanceof Long) {
                        ImageLoader.reportDownloadStart((long) view.getTag(), url); // 上报下载开始
                        ImageLoader.reportDownloadResult(url, 200, "成功", System.currentTimeMillis(), dataSource == DataSource.REMOTE ? 1 : 0);
                    }
                }
                if (view != null) {
                    // The listener sets the drawable itself and then returns true, so Glide does
                    // not set it again.
                    view.setImageDrawable(resource);
                    ImageUtils.setScaleTypeByRatio(albumView, resource);
                }
                return true;
            }
        };
        if (!url.startsWith("http")) {
            File file = new File(url);
            // A missing local file is logged and nothing is loaded; the local branch leaves the
            // view's tag unchanged.
            if (!file.exists()) {
                Logger.error("本地图片不存在！");
                return;
            }
            // The application context ties the request to the application's lifecycle rather than
            // to the calling screen, so the request is not cancelled when that screen stops.
            Glide.with(context.getApplicationContext())
                    .load(file)
                    .listener(listener)
                    .into(view);
        } else {
            view.setTag(System.currentTimeMillis());
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .listener(listener)
                    .into(view);
        }
    }

    public static void loadBitmap(Context context, final String url, final BitmapCallback callback) {
        // Here the start event is sent before the request, with the current time. Both events run
        // on the calling and callback threads rather than on the executor.
        reportDownloadStart(System.currentTimeMillis(), url); // 上报下载开始
        Glide.with(context)
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean isFirstResource) {
                        String resultCause = "";
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            resultCause = e.getMessage();
                        } else {
                            resultCause = "未知错误";
                        }
                        ImageLoader.reportDownloadResult(url, -1, resultCause, System.currentTimeMillis(), 1);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onBitmapLoaded(resource);
                        }
                        ImageLoader.reportDownloadResult(url, 200, "成功", System.currentTimeMillis(), dataSource == DataSource.REMOTE ? 1 : 0);
                        // Returning false lets the future from submit complete normally as well.
                        return false;
                    }
                })
                .submit(200, 200);
    }

    /**
     * Receives the loaded bitmap from loadBitmap; it is not called when loading fails.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }


    /**
     * Sends hbc_download_pic with the url and the request time in milliseconds.
     */
    private static void reportDownloadStart(long reqTime, String url) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("hbc_download_url", url);
        map.put("hbc_download_time", reqTime); // 请求时间
        StatisticsTracker.getInstance().trackAliLogEvent("prd-mobile", "GAPP", "hbc_download_pic", map);
    }

    /**
     * Sends hbc_download_pic_result. Example: a failure with message "timeout" sends the url, the
     * time, code -1 and result "timeout". hbc_download_from is added only for code 200, and an
     * empty cause is replaced by the fixed unknown-error text.
     */
    private static void reportDownloadResult(String url, int resultCode, String resultCause, long reqTime, int isServerFrom) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("hbc_download_url", url);
        map.put("hbc_download_time", reqTime);
        map.put("hbc_download_code", resultCode);
        if (resultCode == 200) map.put("hbc_download_from", isServerFrom); //是否是服务器
        map.put("hbc_download_result", (TextUtils.isEmpty(resultCause)) ? "未知错误" : resultCause);
        StatisticsTracker.getInstance().trackAliLogEvent("prd-mobile", "GAPP", "hbc_download_pic_result", map);
    }
}
