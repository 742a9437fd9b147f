package com.evnevex.guide.utils.net;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * The one BitmapUtils the older screens show their photos with.
 */
public class ImageLoader {

    private static BitmapUtils bitmapUtils;

    public static synchronized BitmapUtils getInstance(Context context) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context.getApplicationContext());
        }
        return bitmapUtils;
    }
}
