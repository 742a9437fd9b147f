/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves. Own code written from this
 * app's callers: loads images from http(s), file paths and content URIs on background threads,
 * keeps them in a memory cache and, when enabled, a disk cache, and shows them in views.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Without a callback the bitmap goes into an ImageView (or the background of another view), with
 * the loading image shown meanwhile and the failed image on failure. With a callback, the callback
 * alone decides what to show. When a view is handed a newer uri before an older load finishes, the
 * older result is dropped.
 */
public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<View, String> pending = new WeakHashMap<>();
    private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();
    private boolean diskCacheEnabled = true;
    private long cacheExpiry = 30L * 24 * 60 * 60 * 1000;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
        return this;
    }

    /** How long, in ms, an image in the disk cache stays valid. */
    public BitmapUtils configDefaultCacheExpiry(long expiry) {
        this.cacheExpiry = expiry;
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultConfig.setLoadingDrawable(context.getResources().getDrawable(resId, context.getTheme()));
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        defaultConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId, context.getTheme()));
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        defaultConfig.setBitmapConfig(config);
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = defaultConfig;
        // A newer uri for the same view only makes the older result get dropped when it arrives.
        // The older load still runs to its end, whereas xUtils 2 cancels the view's earlier load
        // task.
        pending.put(container, uri);
        if (uri == null || uri.isEmpty()) {
            fail(container, uri, config, callBack);
            return;
        }
        Bitmap cached = MEMORY.get(uri);
        if (cached != null) {
            complete(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE, callBack);
            return;
        }
        // A callback here hears only onLoadCompleted or onLoadFailed, and no loading image is
        // shown for it. xUtils 2 also calls the callback's onPreLoad and onLoadStarted, and shows
        // the loading image through the callback.
        if (callBack == null && config.getLoadingDrawable() != null) {
            show(container, config.getLoadingDrawable());
        }
        EXECUTOR.execute(() -> {
            BitmapLoadFrom from = BitmapLoadFrom.URI;
            Bitmap bitmap = null;
            try {
                byte[] data = diskCacheEnabled ? readDiskCache(uri) : null;
                if (data != null) {
                    from = BitmapLoadFrom.DISK_CACHE;
                } else {
                    data = fetch(uri);
                    if (diskCacheEnabled && isRemote(uri)) {
                        writeDiskCache(uri, data);
                    }
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = config.getBitmapConfig();
                // The image is decoded at its full size, whereas xUtils 2 samples it down to the
                // display config's maximum bitmap size.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (IOException | RuntimeException e) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            final BitmapLoadFrom source = from;
            mainHandler.post(() -> {
                if (!uri.equals(pending.get(container))) {
                    return;
                }
                if (result == null) {
                    fail(container, uri, config, callBack);
                } else {
                    MEMORY.put(uri, result);
                    complete(container, uri, result, config, source, callBack);
                }
            });
        });
    }

    private <T extends View> void complete(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                           BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
        pending.remove(container);
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, config, from);
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private <T extends View> void fail(T container, String uri, BitmapDisplayConfig config, BitmapLoadCallBack<T> callBack) {
        pending.remove(container);
        if (callBack != null) {
            callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
        } else if (config.getLoadFailedDrawable() != null) {
            show(container, config.getLoadFailedDrawable());
        }
    }

    private static void show(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackground(drawable);
        }
    }

    private static boolean isRemote(String uri) {
        return uri.startsWith("http://") || uri.startsWith("https://");
    }

    private byte[] fetch(String uri) throws IOException {
        if (isRemote(uri)) {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try {
                if (conn.getResponseCode() >= 300) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " for " + uri);
                }
                return HttpUtils.readAll(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
        }
        if (uri.startsWith("file://")) {
            return HttpUtils.readAll(new FileInputStream(Uri.parse(uri).getPath()));
        }
        if (uri.startsWith("content://") || uri.startsWith("android.resource://")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            return HttpUtils.readAll(in);
        }
        return HttpUtils.readAll(new FileInputStream(uri));
    }

    private File cacheFile(String uri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(new File(context.getCacheDir(), "xBitmapCache"), name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] readDiskCache(String uri) throws IOException {
        if (!isRemote(uri)) {
            return null;
        }
        File file = cacheFile(uri);
        if (!file.exists() || System.currentTimeMillis() - file.lastModified() > cacheExpiry) {
            return null;
        }
        return HttpUtils.readAll(new FileInputStream(file));
    }

    private void writeDiskCache(String uri, byte[] data) {
        File file = cacheFile(uri);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            file.delete();
        }
    }
}
