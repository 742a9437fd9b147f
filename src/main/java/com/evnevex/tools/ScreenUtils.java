/*
 * Each method reads the display metrics of the context's resources.
 */
package com.evnevex.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density conversions.
 */
public class ScreenUtils {

    public static int dpToPx(Context context, float dp) {
        // The dp value is scaled by the density and rounded to the nearest pixel: at density 1.5,
        // 3dp is 4.5 and gives 5px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
