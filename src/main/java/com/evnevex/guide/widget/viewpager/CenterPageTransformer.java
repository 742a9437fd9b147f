/*
 * Scales and fades each page by its distance from the centre, from full size and opacity at
 * position 0 down to the minimums one page away.
 */
package com.evnevex.guide.widget.viewpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Shows the centred page full size and its neighbours smaller and fainter.
 */
public class CenterPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages further than one page away are treated as exactly one page away.
        float distance = Math.min(1f, Math.abs(position));
        // At position 0.5 the scale is 1 − 0.2 × 0.5 = 0.9 and the alpha 1 − 0.5 × 0.5 = 0.75.
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
