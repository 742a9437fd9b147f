/*
 * Stand-in for Android-SpinKit (com.github.ybq.android.spinkit), which no registry serves. Own
 * code: two circles in one place, one growing while the other shrinks.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class DoubleBounce extends Sprite {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        float scale = fraction < 0.5f ? fraction * 2 : (1f - fraction) * 2;
        paint.setColor(getColor());
        paint.setAlpha(getAlpha() / 2);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius * scale, paint);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius * (1f - scale), paint);
    }
}
