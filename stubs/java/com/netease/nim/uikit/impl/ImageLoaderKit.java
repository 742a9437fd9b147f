/* Stand-in for the NetEase NIM UIKit (not served): the avatar cache for notifications; the stand-in fetches no images, so it stays empty. */
package com.netease.nim.uikit.impl;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class ImageLoaderKit {

    private final Map<String, Bitmap> cache = new HashMap<>();

    public Bitmap getNotificationBitmapFromCache(String url) {
        return url == null ? null : cache.get(url);
    }
}
