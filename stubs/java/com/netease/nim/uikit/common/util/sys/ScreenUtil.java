/* Stand-in for the NetEase NIM UIKit (not served): screen sizes in pixels, read from the system display metrics. */
package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public static int dip2px(float dip) {
        return (int) (dip * density + 0.5f);
    }

    public static int getDisplayWidth() {
        return screenWidth;
    }

    /** A dialog is 85% as wide as the shorter side of the screen. */
    public static int getDialogWidth() {
        return (int) (Math.min(screenWidth, screenHeight) * 0.85f);
    }
}
